package com.belnodex.sevenwords;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Grid of letter tiles. Tapping cells in order builds a selection, which is matched against the
 * puzzle's words by cell sequence or by spelling. getStatus() serializes progress so setup() can
 * restore it.
 */
public class WordGridView extends View {

	//********** Puzzle content
	//Geometry
	int rows;
	int columns;
	int margin;
	int cellWidth;
	int cellHeight;

	//Data
	ArrayList<PuzzleTile> tiles;
	Integer cellIndexGrid[][];
	String[] letters;

	ArrayList<Integer> selected;
	String selectionKey = "";
	String selectedLetters = "";
	String sep = ",";

	//Interaction
	PuzzleTile pressedTile;
	int downCol;
	int downRow;
	int upCol;
	int upRow;
	int pressedIndex;

	//Solutions
	int solved;
	ArrayList<String> solutionCells;
	ArrayList<String> solutionWords;
	String hintWord = "";
	int hintStep;

	//Assets
	Paint textPaint;
	Bitmap cellBitmap;
	Bitmap frameBitmaps[];
	Bitmap discBitmap;
	Bitmap pressedBitmap;
	int originX;
	int originY;
	int frameTopHeight;
	int frameMiddleHeight;

	//Status
	ArrayList<Integer> colors;
	boolean restoring = false;
	boolean firstLayout = true;
	boolean loaded = false;

	String colorOrder;
	String solvedLog;

	//********** Callbacks
	protected WinListener winListener;
	protected StatusListener statusListener;
	protected SoundListener soundListener;
	protected SelectListener selectListener;

	public static interface WinListener {
	    @SuppressWarnings("UnusedParameters")
	    void onWin(WordGridView puzzle);
	}

	public static interface StatusListener {
	    @SuppressWarnings("UnusedParameters")
	    void onStatusChanged(WordGridView puzzle);
	    @SuppressWarnings("UnusedParameters")
	    void onWordSolvedWithText(WordGridView puzzle, String text);
	}

	public static interface SoundListener {
		void onWordSolved();
		void onHintUsed();
	}

	public static interface SelectListener {
		@SuppressWarnings("UnusedParameters")
		void onSelectionChanged(String text);
	}



	//********** Initialization
    public WordGridView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setBackgroundColor(Color.TRANSPARENT);
        loadAssets();
        initDefaults();
    }

    public WordGridView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        loadAssets();
    }

    //Loads a sample puzzle
    private void initDefaults() {
	    PuzzleProgress entry = new PuzzleProgress();
    	entry.setLanguage(5);
    	entry.setProgress(6);
    	// Sample 5 x 6 grid with 30 letters read row by row, so a cell's index is row * 6 +
    	// column.
    	entry.setSolution("A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,K,L,M,N,O,P,Q,R,S,T");
    	entry.setWords("0,1,2_3,4_5,6,7_8,9_10,11,12_13,14_15,16,17_18,19");
    	entry.setStatus("");
    	setup(entry);
    }

	//Prepares the game for play, with a word puzzle as input
    @SuppressWarnings("WeakerAccess")
    public void setup(PuzzleProgress entry) {

    	//Grid dimensions
    	rows = entry.getLanguage();
    	// getLanguage() gives the row count and getProgress() gives the column count. letters must
    	// hold at least rows * columns entries, because buildTiles reads one entry per cell.
    	columns = entry.getProgress();

    	//Load letters
    	letters = entry.getSolution().split(sep);
    	solved = 0;

    	//Load solutions
    	solutionCells = new ArrayList<>();
    	// Words are separated by "_". Each word is a comma list of cell indices in tapping order,
    	// so "0,1,2_3,4" gives two words.
    	solutionCells.addAll(Arrays.asList(entry.getWords().split("_")));

    	//Load status.
    	//The status string contains the color order, and the currently solved words
    	if(entry.getStatus() != null && !entry.getStatus().equals("")) {
		    Log.e("aytag", entry.getStatus());
		    // Status format is "colorOrder_solvedLog". With no part after "_", solvedLog keeps its
		    // current value.
		    colorOrder = entry.getStatus().split("_")[0]; 
		    if(entry.getStatus().split("_").length > 1) solvedLog = entry.getStatus().split("_")[1];
	    	initColors(colorOrder);
    	}
    	else initColors((String)null);

    }

    @SuppressWarnings("deprecation")
	private void loadAssets() {

	    //Letter paint source
	    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    final float scale = getResources().getDisplayMetrics().density;
	    float textSizeDp = Settings.language.equals("fr") ?  19 : 20;
	    textPaint.setTextSize(textSizeDp * scale);
	    textPaint.setAntiAlias(true);
	    textPaint.setDither(true);
	    final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
			    Settings.language.equals("fr") ? "UbuntuMonoB.ttf" : "AraAlmBon.otf");
	    final Typeface normal = Typeface.create(typeface, Typeface.NORMAL);
	    textPaint.setTypeface(normal);
	    textPaint.setColor(0xFF347081);

    	//Input tile source
	    cellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.syll_cell);
	    frameBitmaps = new Bitmap[] {
	    		BitmapFactory.decodeResource(getResources(), R.drawable.cbg_top),
	    		BitmapFactory.decodeResource(getResources(), R.drawable.cbg_center),
	    		BitmapFactory.decodeResource(getResources(), R.drawable.cbg_bottom),
	    		};

	    //Output tile source
	    discBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.syll_cell_disc);
	    pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.syll_cell_pres);
	}

	//Initializes the colors for a given string input, which presented the ordered color ids;
	//if null, new colors are spawned randomly
	@SuppressWarnings("AccessStaticViaInstance")
	private void initColors(String input) {
		// Each recorded index is a position in the list of colors still remaining, not an original
		// color id. So only an order produced by this method replays to the same colors.
		colors = new ArrayList<>();
		List<Integer> allColors = new ArrayList<>();
		Resources resources = getResources();
		allColors.add(resources.getColor(R.color.wordColor1));
		allColors.add(resources.getColor(R.color.wordColor2));
		allColors.add(resources.getColor(R.color.wordColor3));
		allColors.add(resources.getColor(R.color.wordColor4));
		allColors.add(resources.getColor(R.color.wordColor5));
		allColors.add(resources.getColor(R.color.wordColor6));
		allColors.add(resources.getColor(R.color.wordColor7));
		int remaining = allColors.size();
		String[] source;
		if( input == null ) {
			colorOrder = "";
			int index;
			//Pick colors in random order
			Random random = new Random();
			for(int i = 0; i < remaining; i++) {
				index = random.nextInt(remaining - i);
				colors.add( allColors.get(index) );
				allColors.remove(index);
				// For example, picks 2 then 2 take wordColor3, then wordColor4 from the shortened
				// list. The bound shrinks from 7 to 1, so every index is valid for the current
				// list.
				colorOrder += "" + index + ",";
			}
		} else {
			colorOrder = "";
			//Pick colors in specified order
			source = input.split(",");
			int index;
			for (String s : source) {
				// A trailing comma in input yields no empty entry, because split drops trailing
				// empty strings.
				index = Integer.parseInt(s);
				colors.add(allColors.get(index));
				// index is a primitive int, so this removes by position, not by value.
				allColors.remove(index);
				colorOrder += "" + index + ",";
			}
		}
	}

	//Returns the current color
	public int getColor() {
		// Colors repeat after seven solved words: the eighth word (solved = 7) reuses colors[0].
		return colors.get( solved % colors.size() );
	}

	//Replays progress for selected solutions and hints
	private void replayProgress() {

		//If enabled, displays the solved words
		restoring = true;
		// The log is emptied before replaying because solveWord and revealNextHint append to it
		// again. Entries must replay in their original order, since logged word indices refer to
		// the list as it shrank.
		if(solvedLog != null && !solvedLog.equals("")) {
			String[] sequence = solvedLog.split(",");
			solvedLog = "";
			for(String index : sequence) {
				if(index.equals("h")) revealNextHint();
				else solveWord(Integer.parseInt(index));
			}
		} else solvedLog = "";
		restoring = false;
	}

	//Returns the serialized status string
	public String getStatus() {
		// Same layout that setup() parses: the color order, "_", then the comma list of solved
		// indices and "h" hint markers.
		return colorOrder + "_" + solvedLog;
	}

	//********** Layout listener
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	    //Get desired size
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // Once progress is replayed, later measures keep the existing tiles and frame. Rebuilding
	    // them would drop the solved state.
	    if(loaded) return;

	    //Get size
	    int width = MeasureSpec.getSize(widthMeasureSpec);
	    int height = MeasureSpec.getSize(heightMeasureSpec);

	    //Define metrics
	    margin = Math.min(width / 30, height / 30);
	    originY = originX = margin;

	    // For example, (600 - 40) / 6 columns gives 93 px per cell.
	    cellWidth = (width - margin * 2) / columns;
	    cellHeight = (height - margin * 2) / rows;

	    //Enforce square aspect
	    if(cellHeight > cellWidth) {
	    	cellHeight = cellWidth;
		    // Centers the grid vertically: 5 rows of 93 in 900 px gives originY = (900 - 465) / 2
		    // = 217.
		    originY = (height - rows * cellHeight) / 2;
	    } else if(cellWidth > cellHeight) {
	    	cellWidth = cellHeight;
		    // Centers the grid horizontally in the same way.
		    originX = (width - columns * cellWidth) / 2;
	    }

	    //Update visual asset sizes
	    scaleFrame(width - originX * 2 + margin * 2, height - originY * 2 + margin * 2);

	    //Rebuild dependent components
	    buildTiles();
	    // Must follow buildTiles, because solution words are spelled from the tiles' text.
	    buildSolutions();

	    // A first measure pass with a size still open only builds. Progress is replayed on the
	    // second pass, or on a first one with an exact size, after which the layout is frozen.
	    if(firstLayout && (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
			    || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)) firstLayout = false;
	    else {

	    	//Continue progress from previous play if any
	    	replayProgress();
	    	loaded = true;
	    }
	}

	private void scaleFrame(int frameWidth, int frameHeight) {
		// Top and bottom frame strips are 1/20 of the frame width tall. The middle strip fills the
		// rest.
		frameTopHeight = frameWidth / 20;
		frameMiddleHeight = frameHeight - frameTopHeight * 2;
		frameBitmaps[0] = Bitmap.createScaledBitmap(frameBitmaps[0], frameWidth, frameTopHeight, true);
		frameBitmaps[1] = Bitmap.createScaledBitmap(frameBitmaps[1], frameWidth, frameMiddleHeight, true);
		frameBitmaps[2] = Bitmap.createScaledBitmap(frameBitmaps[2], frameWidth, frameTopHeight, true);
	}

	private void buildTiles() {
		tiles = new ArrayList<>();
		selected = new ArrayList<>();
		// Indexed [col][row]. A cell's index is row * columns + col, so row 2, col 3 in 6 columns
		// is 15.
		cellIndexGrid = new Integer[columns][rows];
		PuzzleTile tile;
		int counter = 0;
		for(int row = 0; row < rows; row++)
			for(int col = 0; col < columns; col++) {
				tile = new PuzzleTile(originX + col * cellWidth, originY + row * cellHeight, cellWidth, cellHeight, cellBitmap);
				tile.setText(letters[counter], textPaint);
				tiles.add(tile);
				cellIndexGrid[col][row] = counter;
				counter++;
			}
	}

	private void buildSolutions() {
		solutionWords = new ArrayList<>();
		String s, word;
		int c, r;
		for (String solutionCell : solutionCells) {
			word = "";
			s = solutionCell;
			for(String t : s.split(sep)) {
				// Here c holds the row and r the column: 15 / 6 = 2 and 15 % 6 = 3, and
				// cellIndexGrid[3][2] returns 15.
				c = Integer.parseInt(t) / columns;
				r = Integer.parseInt(t) % columns;
				word += tiles.get( cellIndexGrid[r][c] ).getText();
			}
			solutionWords.add(word);
		}
	}

	//********** Input
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		//If pressed
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			//Extract column and row from event coordinates
			downCol = (int) Math.floor((event.getX() - originX) / cellWidth);
			// floor keeps touches left of or above the grid negative. A plain int cast would
			// truncate -0.5 to 0 and accept such a touch as column or row 0.
			downRow = (int) Math.floor((event.getY() - originY) / cellHeight);

			//If column and row are not on the interactive grid, nothing happens
			//This is the case if users touch the frame of the game
			if(isOutOfBounds(downCol, downRow)) return true;

			//If the tile is already in the current selection, nothing happens
			pressedIndex = cellIndexGrid[downCol][downRow];
			// pressedIndex and pressedTile are kept for the matching ACTION_UP, which relies on
			// them after its own checks.
			if( selected.contains( pressedIndex ) ) return true;

			//If tile was already selected, nothing happens else start animation
			pressedTile = tiles.get(pressedIndex);
			if (pressedTile.isSelected()) return true;
			pressedTile.startSlide();
			invalidate();
			return true;
		}

		//If depressed
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			//Check that tile was pressed, and is still in the grid
			if(isOutOfBounds(downCol, downRow)) return true;

			//Cancel if tile is already in the current selection
			if( selected.contains(pressedIndex) ) return true;

			//If pressed tile was already part of a solution, or not in the grid at this point, nothing happens
			if (pressedTile.isSelected()) return true;

			//Extract column and row from event coordinates
			upCol = (int) Math.floor((event.getX() - originX) / cellWidth);
			upRow = (int) Math.floor((event.getY() - originY) / cellHeight);

			//Cancel if depressed tile does not match the pressed tile
			if(upCol != downCol || upRow != downRow) return true;

			//If input funnel is full, nothing happens
			if(selectionKey.split(sep).length > 4) return true;

			//Turn pressed tile into hollow selected appearance
			pressedTile.setBitmap(pressedBitmap);
			// At most five tiles reach this point. "".split(",") has length 1, so the check above
			// blocks only once the key already holds five indices.
			selected.add(pressedIndex);

			//Update tiles in funnel
			if (selectionKey.equals("")) {
				// The key uses the same comma format as solutionCells entries, so
				// findSolutionIndex can compare it directly. Tap order matters.
				selectionKey += pressedIndex;
				selectedLetters += letters[pressedIndex];
			}
			else {
				selectionKey += sep + pressedIndex;
				selectedLetters += "-" + letters[pressedIndex];
			}
			int index = findSolutionIndex(selectionKey);

			//If a complete input word is found, mark its tiles as solved
			if( index != -1 ) {
				// Display text is rebuilt from the matched word's own cells. These can differ from
				// the tapped cells when the match was by spelling.
				selectedLetters = "";
				for(String t : solutionCells.get( index ).split(sep)) selectedLetters += letters[Integer.parseInt(t)];
				solveWord( index );
			}
			else if(selectListener != null) selectListener.onSelectionChanged(selectedLetters);
			invalidate();
		}

		return true;
	}



	//********** Drawing
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

	    // Frame is drawn first so the tiles draw over it.
	    drawFrame(canvas);

	    //Trigger redraw if tiles are animating
	    for(PuzzleTile tile: tiles)
		    if(tile.draw(canvas)) invalidate();
    }

    private void drawFrame(Canvas canvas) {
	    // The frame starts one margin left of and above the grid: at x = 0, spanning the full width,
	    // unless the grid is centered horizontally.
	    canvas.drawBitmap(frameBitmaps[0], originX - margin, originY - margin, null);
	    canvas.drawBitmap(frameBitmaps[1], originX - margin, originY - margin + frameTopHeight, null);
	    canvas.drawBitmap(frameBitmaps[2], originX - margin, originY - margin + frameTopHeight + frameMiddleHeight, null);
    }



	//********** Solution handling
	//Removes highlights from currently selected tiles
	public void clearSelection() {
		for(int s : selected) tiles.get(s).restoreBitmap();
		selected.clear();
		selectionKey = "";
		selectedLetters = "";
		invalidate();
	}

	//Returns solved word's ID
	private int findSolutionIndex(String cellIndices) {

		//Check coordinate sequence
		for(int i = 0; i < solutionCells.size(); i++) {
			// Returns an index into the current solutionCells/solutionWords, which shift down as
			// words are solved.
			if(solutionCells.get(i).equals(cellIndices)) return i;
		}

		String word = "";
		int c, r;
		for( String t: cellIndices.split(sep) ) {
			c = Integer.parseInt(t) / columns;
			r = Integer.parseInt(t) % columns;
			word += tiles.get( cellIndexGrid[r][c] ).getText();
		}

		//Check word sequence
		for(int i = 0; i < solutionWords.size(); i++)
			if(solutionWords.get(i).equals(word)) return i;

		//If none of the words matched, return -1
		return -1;
	}

	//Reveals the next letter of the first unsolved word, simulating the hint power
	public void revealNextHint() {

		//Nothing to reveal if no words are left to solve
		if( solutionCells.size() == 0 ) return;

		//Determine whether previous hint was in the same word
		if( !hintWord.equals( solutionCells.get(0) ) ) {
			// Hints always target the first unsolved word. hintStep restarts when that word
			// changes.
			hintWord = solutionCells.get(0);
			hintStep = 0;
		}

		//Solve final hint automatically
		if(hintStep == hintWord.split(sep).length) {
			// Once every letter is highlighted, the next hint solves the word, so a three-cell
			// word takes four calls. This final call is logged as index 0, not "h".
			solveWord(0);
			return;
		}

		//Get next letter, and highlight it
		int currentLetter = Integer.parseInt(hintWord.split(sep)[hintStep++]);
		tiles.get( currentLetter ).highlight();
		// Logged so replayProgress repeats the hint, rebuilding the same highlights from a fresh
		// hintStep.
		solvedLog += "h,";

		//Notify status listener
		if(statusListener != null) statusListener.onStatusChanged(this);

		//Notify sound listener
		if(soundListener != null && !restoring) soundListener.onHintUsed();
		invalidate();
	}



    //********** Word functions
	@SuppressWarnings({"UnusedParameters", "SuspiciousMethodCalls"})
	public void solveWord(int index) {
		String word = solutionCells.get(index);
		String solvedWord = solutionWords.get(index);
		String[] indices = word.split(sep);
		for(String t: indices) {
			int i = Integer.parseInt(t);
			(tiles.get(i)).setBitmap(discBitmap);
			(tiles.get(i)).setBitmap(discBitmap);
			(tiles.get(i)).setSelected(true);
		}
		// Removing shifts later words down, which is why solvedLog stores the index as it was at
		// solve time.
		solutionCells.remove(index);
		solutionWords.remove(index);
		solved++;
		solvedLog += index + ",";
		// When the last word is solved and a win listener is set, that listener is notified
		// instead of onWordSolvedWithText.
		if(solutionCells.size() == 0 && winListener != null) {
			winListener.onWin(this);
		} else {
			if (statusListener != null)
				statusListener.onWordSolvedWithText(this, solvedWord);
		}
		// restoring silences sounds during replay only. Status and win listeners still fire.
		if(soundListener != null && !restoring) soundListener.onWordSolved();
		invalidate();
	}

	private boolean isOutOfBounds(int col, int row) {
		// Valid cells are columns 0..columns-1 and rows 0..rows-1.
		return col < 0 || col > columns - 1 || row < 0 || row > rows - 1;
	}

	//********** Event listener setters
	public void setOnStatusChangeListener(StatusListener statusListener)
	{
		this.statusListener = statusListener;
	}
	public void setOnWinListener(WinListener winListener)
	{
		this.winListener = winListener;
	}
	public void setOnSelectListener(SelectListener selectListener) { this.selectListener = selectListener; }
	public void setSoundCommunicator(SoundListener soundListener) {
		this.soundListener = soundListener;
	}
}
