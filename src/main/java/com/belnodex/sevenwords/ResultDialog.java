/*
 * A dialog fragment that shows a ButtonPanel of image buttons and passes their clicks to a
 * ButtonListener as primary, secondary or tertiary actions. Builder fills a GameState whose fields
 * carry the dialog settings: soundOn for cancelability, coins for the window animation, level for
 * the background, progress for the width ratio, words for stacked buttons and puzzleText for a
 * single button. onCreateView builds the panel and its buttons from that state. onStart sizes the
 * window to the screen width times the ratio, with the same 1.03 height factor the panel uses. The
 * state is saved to the instance bundle and read back from it on recreation.
 */
package com.belnodex.sevenwords;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ResultDialog extends DialogFragment {

    public GameState params;
    public FragmentActivity fragmentManager;
    /**
     * Read when the buttons are created in onCreateView, so it must be set before the view is
     * built for any click to be wired.
     */
    private ButtonListener listener;

    private ButtonPanel panel;


    public static ResultDialog newInstance(FragmentActivity fragmentManager, GameState params) {
        ResultDialog resultDialog = new ResultDialog();
        resultDialog.params = params;
        resultDialog.fragmentManager = fragmentManager;
        return resultDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if (savedInstanceState != null) {
            // On recreation the state comes back from the bundle entry written in
            // onSaveInstanceState.
            params = (GameState) savedInstanceState.getParcelable("_saved_params");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("_saved_params", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A nonzero level is used as a background resource id; zero keeps the panel's white
        // background.
        if (params.level != 0) panel = new ButtonPanel(getActivity(), params.level);
        else panel = new ButtonPanel(getActivity());

        panel.setOnXClickedListener(() -> {
            // The top-right close tap dismisses the dialog only when it was made cancelable.
            if (params.soundOn) dismiss();
        });
        // Stacked buttons take precedence; the single button is shown only when the word list is
        // empty.
        if (params.words.size() != 0) {
            for (String text : params.words) {
                panel.addButton(createButton(text));
            }
        } else if (params.puzzleText != null) {
            panel.setButton(createButton(params.puzzleText));
        }


        return panel;
    }

    private Button createButton(String text){
        Button button = new Button(getActivity());
        // Each key picks a drawable and a callback: _coins1, _continue and _daccord are primary,
        // _coins2 and _coins5 secondary, _coins3 and _coins4 tertiary. Any other text yields a
        // plain button with no background and no handler, and the text itself is never displayed.
        if (text.equals("_coins1")) {
            button.setBackgroundResource(R.drawable.get_coins_1);
            if (listener != null) button.setOnClickListener((e) -> listener.onPrimaryClick(ResultDialog.this));

        } else if (text.equals("_coins2")) {
            button.setBackgroundResource(R.drawable.get_coins_2);
            if (listener != null) button.setOnClickListener((e) -> listener.onSecondaryClick(ResultDialog.this));

        } else if (text.equals("_coins3")) {
            button.setBackgroundResource(R.drawable.get_coins_3);
            if (listener != null)
                button.setOnClickListener((e) -> listener.onTertiaryClick(ResultDialog.this));

        } else if (text.equals("_coins4")) {
            button.setBackgroundResource(R.drawable.get_coins_4);
            if (listener != null)
                button.setOnClickListener((e) -> listener.onTertiaryClick(ResultDialog.this));

        } else if (text.equals("_coins5")) {
            button.setBackgroundResource(R.drawable.get_coins_5);
            if (listener != null)
                button.setOnClickListener((e) -> listener.onSecondaryClick(ResultDialog.this));

        } else if (text.equals("_continue")) {
            button.setBackgroundResource(R.drawable.btn_next);
            if (listener != null) button.setOnClickListener((e) -> listener.onPrimaryClick(ResultDialog.this));

        } else if (text.equals("_daccord")) {
            button.setBackgroundResource(R.drawable.btn_ok);
            if (listener != null) button.setOnClickListener((e) -> listener.onPrimaryClick(ResultDialog.this));

        }

        return button;
    }

    @Override
    public void onStart() {

        // get the Dialog
        Dialog dialog = getDialog();
        // Touches outside cancel according to completed; the back key and cancel follow soundOn.
        dialog.setCanceledOnTouchOutside(params.completed);
        dialog.setCancelable(params.soundOn);

        //Get The Window of The Dialog
        Window dialogWindow = dialog.getWindow();
        // Set Background Transparent
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Set Layout Parameters
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        //Calculate The dialog Width

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1080 px wide screen with ratio .9 gives a window 972 px wide and 1001 px
        // high.
        layoutParams.width = (int) (displayMetrics.widthPixels * params.progress);

        //Calculate The dialog Height to maintain dialog Layout
      layoutParams.height = (int) (layoutParams.width * 1.03f);

        if (params.coins != 0) {
            // A nonzero coins value is used as a window animation style resource.
            dialogWindow.getAttributes().windowAnimations = params.coins;
        }

        // The attributes are applied before super.onStart shows the dialog.
        dialogWindow.setAttributes(layoutParams);
        super.onStart();
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public interface ButtonListener {
        void onPrimaryClick(ResultDialog dialog);

        void onSecondaryClick(ResultDialog dialog);

        void onTertiaryClick(ResultDialog dialog);
    }

    public static class Builder {
        ResultDialog dialog;
        FragmentActivity fragmentManager;
        GameState params;
        ButtonListener listener = null;

        public Builder(FragmentActivity fragmentManager) {
            this.fragmentManager = fragmentManager;
            params = new GameState(true, true, .9f);
        }

        public Builder setCancelable(boolean cancelable) {
            params.soundOn = cancelable;
            return this;
        }

        public Builder setAnimation(int animationRes) {
            params.coins = animationRes;
            return this;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            params.level = backgroundRes;
            return this;
        }

        public Builder setWidthRatio(float ratio) {
            params.progress = ratio;
            return this;
        }

        public Builder addButton(String imageName) {
            // At most three stacked buttons are kept, which matches the .33 row weight in
            // ButtonPanel; further calls are ignored.
            if (params.words.size() < 3) params.words.add(imageName);
            return this;
        }

        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSingleButton(String image) {
            params.puzzleText = image;
            return this;
        }

        public DialogFragment build() {

            // The dialog is created once and cached, so repeated calls return the same instance.
            // The dialog holds this same GameState object, so setters called after build still
            // change its fields.
            if (dialog == null) {
                dialog = ResultDialog.newInstance(fragmentManager, params);
                if (listener != null) dialog.setListener(this.listener);
            }
            return dialog;
        }
    }
}
