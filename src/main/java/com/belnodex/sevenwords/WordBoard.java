/*
 * A word-puzzle grid view: letter tiles are laid out from a puzzle's solution string, the player
 * taps tiles one at a time, and a selection that matches a hidden group of cells, either by cell
 * order or by spelled word, is marked solved. setup must run first, loading the grid size, the
 * labels, the groups and any saved status. The first measure pass then sizes and places the tiles,
 * builds each group's word and replays the saved progress. Solved groups, hints and the color
 * order are recorded as strings that getStatus joins for saving and setup parses back. Listeners
 * receive the selection text, status changes, completed groups, the win and sound cues.
 */
package com.belnodex.sevenwords;

import android.content.res.Resources;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class WordBoard extends View {
    public WordBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordBoard(Context context) {
        super(context);
    }


    // behavior
    int touchRow;
    int touchCol;
    int touchedCell;
    PuzzleTile touchedTile;
    int releaseRow;
    int releaseCol;

    String selectionKey = "";  //1,2,3
    String selectedText = "";
    String[] labels;
    String colorOrder;
    /**
     * Comma-terminated log of actions, holding a group index for each solved group and h for each
     * hint, which restore replays in order.
     */
    String progress;
    /**
     * True while restore replays progress, so that no sounds play.
     */
    boolean restoring;

    String currentGroup = ""; // keep track of current group to help
    int groupStep;  // keep track of current group to help

    protected WinListener winListener;
    protected StatusListener statusListener;
    protected SelectListener selectListener;
    protected SoundCommunicator soundCommunicator;
    // data objects
    ArrayList<PuzzleTile> cells;
    ArrayList<Integer> selectedCells;
    ArrayList<String>  groups;
    ArrayList<String> groupWords;
    ArrayList<Integer> colors;

    /**
     * Indexed as [column][row], each entry holding the cell index row * columns + column.
     */
    Integer[][] gridIndex; // map tiles to cells
    // paint objects
    Paint paint;
    Bitmap cellBitmap;
    Bitmap selectedBitmap;
    Bitmap matchedBitmap;
    Bitmap[]  panelBitmaps;
    int offsetX;
    int offsetY;
    // layout values
    int margin;
    int topHeight;
    int middleHeight;
    int cellWidth;
    int cellHeight;
    int rows;
    int columns;
    int colorIndex;
    /**
     * When set, the next measure pass rebuilds the tiles but skips restore, leaving layoutDone
     * false so that a later pass restores.
     */
    boolean skipNextLayout;
    /**
     * Once true, measure passes keep the existing tiles and layout.
     */
    boolean layoutDone;


    public void setup(PuzzleProgress progress) {
        rows = progress.getLanguage();
        columns = progress.getProgress();
        labels = progress.getSolution().split(",");
        this.colorIndex = 0;

        groups = new ArrayList<>();
        // Each group is a comma-separated list of cell indices, and groups are separated by
        // underscores.
        groups.addAll(Arrays.asList(progress.getWords().split("_")));


        // A status is a color order and a progress log joined by an underscore, as produced by
        // getStatus; with no status, a fresh random color order is made.
        if (progress.getStatus()==null||progress.getStatus().equals(""))
            initColors((String) null);
        else {
            Log.e("aytag", progress.getStatus());
            colorOrder = progress.getStatus().split("_")[0];
            if (progress.getStatus().split("_").length > 1) this.progress = progress.getStatus().split("_")[1];

            initColors(colorOrder);
        }
    }


    private void initColors(String colorOrder) {

        colors = new ArrayList<>();

        List<Integer> temp = new ArrayList<>();
        Resources r = getResources();
        temp.add(r.getColor(R.color.wordColor1));
        temp.add(r.getColor(R.color.wordColor2));
        temp.add(r.getColor(R.color.wordColor3));
        temp.add(r.getColor(R.color.wordColor4));
        temp.add(r.getColor(R.color.wordColor5));
        temp.add(r.getColor(R.color.wordColor6));
        temp.add(r.getColor(R.color.wordColor7));

        int size = temp.size();
        if (colorOrder == null) {
            this.colorOrder = "";
            Random rand = new Random();
            while (size > 0) {
                // Each pick removes its color, so every color appears once and each recorded index
                // is a position in the list that remains.
                int index = rand.nextInt(size);
                colors.add(temp.get(index));
                temp.remove(index);
                this.colorOrder += index + ",";
                size--;
            }

        } else {
            this.colorOrder = "";
            String[] parts = colorOrder.split(",");
            for (String part : parts) {
                // Indices refer to the shrinking temp list, not the original palette: 3,0,...
                // picks wordColor4 and then wordColor1, so replaying a saved order rebuilds the
                // same permutation.
                int index = Integer.parseInt(part);
                colors.add(temp.get(index));
                temp.remove(index);
                this.colorOrder += index + ",";
            }
        }
    }

    public int getColor() {
        // Cycles through the seven colors, with colorIndex advancing by one per completed group.
        return colors.get(colorIndex % colors.size());

    }

    private void restore() {
        restoring = true;
        if (progress != null && !progress.equals("")) {
            String[] parts = progress.split(",");
            // progress is cleared because revealHint and completeGroup append each replayed entry
            // again. Group indices are replayed in their original order, since each one refers to
            // the groups list as it stood after the earlier removals.
            progress = "";

            for (String part : parts) {
                if (part.equals("h")) {
                    revealHint();
                } else completeGroup(Integer.parseInt(part));
            }
        } else progress = "";

        restoring = false;
    }



    public String getStatus() {

        // colorOrder and progress each end with a comma when nonempty, and split drops the
        // trailing empty piece when setup parses them back.
        return colorOrder + "_" + progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutDone) return;

        int boardWidth = MeasureSpec.getSize(widthMeasureSpec);
        int boardHeight = MeasureSpec.getSize(heightMeasureSpec);



        // Example: a 600x900 board with 5 columns and 6 rows gives margin 20 and cells of 112x143,
        // capped to 112x112, with offsetY (900 - 672) / 2 = 114 and a 600x712 panel area.
        margin = Math.min(boardWidth / 30, boardHeight / 30);
        offsetY = offsetX = margin;

        cellWidth = (boardWidth - margin * 2) / columns;
        cellHeight = (boardHeight - margin * 2) / rows;

        // Cap tile height at tile width and center vertically, or tile width at tile height and
        // center horizontally
        if (cellHeight > cellWidth) {
            cellHeight = cellWidth;
            offsetY = (boardHeight - (cellHeight * rows)) / 2;
        } else if (cellWidth > cellHeight) {
            cellWidth = cellHeight;
            offsetX = (boardWidth - (cellWidth * columns)) / 2;
        }

        // The panel area is the grid plus one margin on each side, e.g. 672 + 40 = 712 in height.
        int width = boardWidth - offsetX * 2 + margin * 2;
        int height = boardHeight - offsetY * 2 + margin * 2;


        scaleBitmaps(width, height);

        createCells();
        buildGroupWords();

        if (skipNextLayout) {
            skipNextLayout = false;
        } else {
            restore();
            layoutDone = true;
        }
    }

    private void scaleBitmaps(int width, int height) {
        // The top and bottom strips are a twentieth of the width, e.g. 30 px for 600, leaving 652
        // of the 712 px for the middle strip. Each pass rescales the bitmaps left by the previous
        // pass.
        topHeight = width / 20;
        middleHeight = height - topHeight * 2;
        panelBitmaps[0] = Bitmap.createScaledBitmap(panelBitmaps[0], width, topHeight, true);
        panelBitmaps[1] = Bitmap.createScaledBitmap(panelBitmaps[1], width, middleHeight, true);
        panelBitmaps[2] = Bitmap.createScaledBitmap(panelBitmaps[2], width, topHeight, true);
    }

    private void createCells() {
        cells = new ArrayList<>();
        selectedCells = new ArrayList<>();
        int[] dims = new int[]{columns, rows};
        // The dimensions are {columns, rows}, so every lookup is gridIndex[col][row].
        gridIndex = (Integer[][]) Array.newInstance(Integer.class, dims);

        int index = 0;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Tiles are created row by row, so the cell index is row * columns + col, and
                // labels needs at least rows * columns entries.
                PuzzleTile tile = new PuzzleTile(offsetX + col * cellWidth, offsetY + row * cellHeight, cellWidth, cellHeight, cellBitmap);
                tile.setText(labels[index], paint);
                cells.add(tile);
                gridIndex[col][row] = index;
                index++;
            }
        }
    }


    private void buildGroupWords() {
        groupWords = new ArrayList<>();

        for (String group : groups) {
            String result = "";
            for (String part : group.split(",")) {
                // Converts a cell index back to a grid position, e.g. index 7 with 5 columns is
                // row 1, column 2.
                int row = Integer.parseInt(part) / columns;
                int col = Integer.parseInt(part) % columns;
                result += cells.get(gridIndex[col][row]).getText();
            }
            groupWords.add(result);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Math.floor keeps touches left of or above the grid negative, so isOutOfBounds
            // rejects them; a plain int cast would turn -0.5 into 0.
            touchCol = (int) Math.floor((event.getX() - offsetX) / cellWidth);
            touchRow = (int) Math.floor((event.getY() - offsetY) / cellHeight);
            //Ignore if touch was on the panel
            if (isOutOfBounds(touchCol, touchRow)) return true;

            touchedCell = gridIndex[touchCol][touchRow];

            // Ignore is cell is alreadyd selected
            if (selectedCells.contains(touchedCell))
                return true;

            touchedTile = cells.get(touchedCell);

            if (touchedTile.isSelected())
                return true;

            touchedTile.startSlide();
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            //Ignore if touch was on the panel
            if (isOutOfBounds(touchCol, touchRow)) return true;

            if (selectedCells.contains(touchedCell))
                return true;

            if (touchedTile.isSelected())
                return true;

            releaseCol = (int) Math.floor((event.getX() - offsetX) / cellWidth);
            releaseRow = (int) Math.floor((event.getY() - offsetY) / cellHeight);

            // A tap counts only when press and release land on the same cell, so sliding off
            // cancels it.
            if (releaseCol != touchCol || releaseRow != touchRow)
                return true;

            // Because splitting an empty key gives one element, at most five cells can be selected
            // before further taps are ignored.
            if (selectionKey.split(",").length > 4)
                return true;

            touchedTile.setBitmap(selectedBitmap);
            selectedCells.add(touchedCell);

            if (selectionKey.equals("")) {
                selectionKey += touchedCell;
                // selectionKey keeps the cell indices in tap order for findGroupIndex to compare
                // with the group strings; selectedText joins the labels with dashes for the select
                // listener.
                selectedText += labels[touchedCell];
            } else {
                selectionKey += "," + touchedCell;
                selectedText += "-" + labels[touchedCell];
            }


            int result = findGroupIndex(selectionKey);  // -1 means not found

            if (result != -1) {
                selectedText = "";
                // On a match, the text is rebuilt in the group's own cell order without dashes.
                for (String part : groups.get(result).split(",")) {
                    selectedText += labels[Integer.parseInt(part)];
                }
                completeGroup(result);
            } else {
                if (selectListener != null)
                    selectListener.onSelected(selectedText);

            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPanels(canvas);
        for (PuzzleTile tile : cells) {
            // A tile whose draw returns true asks for another frame, which keeps its animation
            // running.
            if (tile.draw(canvas)) invalidate();
        }
    }

    private void drawPanels(Canvas canvas) {
        canvas.drawBitmap(panelBitmaps[0], offsetX - margin, offsetY - margin, null);
        canvas.drawBitmap(panelBitmaps[1], offsetX - margin, offsetY - margin + topHeight, null);
        canvas.drawBitmap(panelBitmaps[2], offsetX - margin, offsetY - margin + topHeight + middleHeight, null);
    }

    public void reset() {

        // Returns each tapped tile to its earlier bitmap before the selection is emptied.
        for (int index : selectedCells) {
            cells.get(index).restoreBitmap();
        }

        selectedCells.clear();
        selectionKey = "";
        selectedText = "";
        invalidate();
    }

    private int findGroupIndex(String key) {
        // match by cell indices first
        for (int i = 0; i < groups.size(); i++) {
            // An exact match needs the same cells in the same order as stored, e.g. key 3,4,5 does
            // not match group 5,4,3.
            if (groups.get(i).equals(key)) return i;
        }

        // otherwise match by the letters on the selected tiles
        String result = "";
        // Fallback: any tiles that spell a group's word in tap order solve that group, even when
        // they are other cells with the same letters.
        for (String part : key.split(",")) {
            int row = Integer.parseInt(part) / columns;
            int col = Integer.parseInt(part) % columns;
            result += cells.get(gridIndex[col][row]).getText();
        }

        for (int i = 0; i < groupWords.size(); i++) {
            if (groupWords.get(i).equals(result)) return i;
        }

        return -1;
    }

    public void revealHint() {

        if (groups.size() == 0) return;

        // Hints follow group 0; when that group changes, as it does after being completed, the
        // hint step restarts at its first cell.
        if (!currentGroup.equals(groups.get(0))) {
            currentGroup = groups.get(0);
            groupStep = 0;
        }

        // Once every cell of the group has been hinted, the next hint solves the group outright.
        if (groupStep == currentGroup.split(",").length) {
            completeGroup(0);
            return;
        }

        int i = Integer.parseInt(currentGroup.split(",")[groupStep++]);
        cells.get(i).highlight();
        // Recorded so that restore replays the hint; the hint cue uses the error sound.
        progress += "h,";

        if (statusListener != null) {
            statusListener.onStatusChanged(this);
        }

        if (soundCommunicator != null && !restoring) {
            soundCommunicator.playError();
        }
        invalidate();
    }

    public void completeGroup(int result) {

        String group = groups.get(result);
        String groupWord = groupWords.get(result);

        String[] parts = group.split(",");

        for (String part : parts) {
            int index = Integer.parseInt(part);
            cells.get(index).setBitmap(matchedBitmap);
            cells.get(index).setBitmap(matchedBitmap);
            cells.get(index).setSelected(true);
        }

        // groups and groupWords are removed at the same index so they stay aligned. The recorded
        // index is the one from before the removal, which restore relies on.
        groups.remove(result);
        groupWords.remove(result);
        colorIndex++;
        progress += result + ",";

        // Solving the last group fires only the win listener, not onGroupCompleted.
        if (groups.size() == 0 && winListener != null) {
            winListener.onWin(this);

        } else if (statusListener != null) {
            statusListener.onGroupCompleted(this, groupWord);

        }

        if (soundCommunicator != null && !restoring) {
            soundCommunicator.playSuccess();
        }
        invalidate();
    }

    private boolean isOutOfBounds(int col, int row) {
        return !(col >= 0 && col <= columns - 1 && row >= 0 && row <= rows - 1);
    }

    public void setOnStatusChangeListener(StatusListener listener) {
        statusListener = listener;
    }

    public void setOnWinListener(WinListener listener) {
        winListener = listener;
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public void setSoundCommunicator(SoundCommunicator listener) {
        soundCommunicator = listener;
    }


    public interface SoundCommunicator {
        void playSuccess();

        void playError();
    }

    public interface StatusListener {
        void onStatusChanged(WordBoard board);

        void onGroupCompleted(WordBoard board, String groupWord);
    }


    public interface WinListener {
        void onWin(WordBoard board);
    }

    public interface SelectListener {
        void onSelected(String selection);
    }


}
