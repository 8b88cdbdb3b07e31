package com.zenlavex.homemate.view.dialog;

/**
 * How a popup behaves: how many buttons it has (2: left and right, 1: right only), whether an
 * outside touch closes it, whether a pick closes it, and whether several items can be picked.
 */
public class DialogConfig {
    private int buttonNumber = 2;
    private boolean cancelable = true;
    private boolean dismissAfterSelect = true;
    private boolean multiSelection;

    public int getButtonNumber() {
        return buttonNumber;
    }

    public DialogConfig setButtonNumber(int buttonNumber) {
        this.buttonNumber = buttonNumber;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isDismissAfterSelect() {
        return dismissAfterSelect;
    }

    public DialogConfig setDismissAfterSelect(boolean dismissAfterSelect) {
        this.dismissAfterSelect = dismissAfterSelect;
        return this;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public DialogConfig setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
        return this;
    }
}
