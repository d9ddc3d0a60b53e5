package app.rate;

/**
 * Told which button of the rate dialog was pressed, after the dialog has stored the choice.
 */
public interface OnClickButtonListener {

    void onClickButton(int which);
}
