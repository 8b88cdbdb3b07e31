/*
 * A bottom popup listing HMItem rows under a title, with a left and a right button. showListPopup
 * sets the choice mode, checked rows, list height, buttons and outside-touch rule from the
 * DialogConfig and the single-select flag. It then registers itself with the BaseActivity so that
 * Back reaches it. Row clicks copy the list's checked state back into the HMItem objects, which
 * getSelectedItems and clearSelectedItems work on. Subclasses supply onPopupBackPressed, and the
 * button listeners are set from outside.
 */
package com.zenlavex.homemate.view.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.item.HMItem;
import com.zenlavex.homemate.view.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup over the activity with a title, a list of items to pick from and two buttons. Back
 * closes it and calls onPopupBackPressed.
 */
public abstract class ListPopup extends PopupWindow {
    private final BaseActivity activity;
    private final TextView titleTextView;
    private final ListView listView;
    private final Button leftButton;
    private final Button rightButton;
    /**
     * Read when showListPopup runs and on each row click, so setDialogConfig must come before
     * showListPopup to change how the popup is shown.
     */
    private DialogConfig dialogConfig = new DialogConfig();
    private boolean singleSelect;
    /**
     * Integer.MAX_VALUE leaves the list at wrap-content height for any item count.
     */
    private int maxItemCount = Integer.MAX_VALUE;
    /**
     * Starts empty, so getSelectedItems and clearSelectedItems work before the first show.
     */
    private List<HMItem> items = new ArrayList<>();

    public ListPopup(BaseActivity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        View view = getContentView();
        titleTextView = view.findViewById(R.id.popupTitleTextView);
        listView = view.findViewById(R.id.popupListView);
        leftButton = view.findViewById(R.id.popupLeftButton);
        rightButton = view.findViewById(R.id.popupRightButton);
        // A background lets an outside touch close the popup when it is cancelable.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The list toggles its checks before this runs, so the loop copies the new state into
        // every item. In single-choice mode the earlier pick comes back unchecked. This closes the
        // popup without calling onPopupBackPressed, which only Back in BaseActivity does.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(listView.isItemChecked(i));
            }
            if (dialogConfig.isDismissAfterSelect()) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /** With true, one item at most is picked even when the config allows several. */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public ListPopup setDialogConfig(DialogConfig dialogConfig) {
        this.dialogConfig = dialogConfig;
        return this;
    }

    /** Rows shown at most before the list scrolls. */
    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public ListPopup setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public ListPopup setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public ListPopup setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public ListPopup setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Shows the items, those marked selected checked, at the bottom of the activity.
     */
    public void showListPopup(List<HMItem> items) {
        // Keeps the caller's list itself, so the selected flags that row clicks write land on the
        // caller's HMItem objects.
        this.items = items;
        // Several rows can be picked only when the config allows it and setSingleSelect(true) has
        // not been called.
        boolean multi = dialogConfig.isMultiSelection() && !singleSelect;
        listView.setChoiceMode(multi ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        List<String> labels = new ArrayList<>();
        for (HMItem item : items) {
            // For example, title "Hub A" with description "Online" shows as two lines; a null
            // description shows the title alone.
            labels.add(item.getDescribe() == null ? item.getTitle() : item.getTitle() + "\n" + item.getDescribe());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, multi
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, labels);
        listView.setAdapter(adapter);
        // The ListView keeps check states from an earlier show, so they are cleared before the
        // items' own flags are applied.
        listView.clearChoices();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                listView.setItemChecked(i, true);
            }
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Above the limit the height is the first row's measured height times maxItemCount, so
        // rows taller than the first show fewer rows. For example, 6 items, a limit of 4 and a 48
        // px row give 192 px, and the list scrolls.
        if (items.size() > maxItemCount) {
            View row = adapter.getView(0, null, listView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = row.getMeasuredHeight() * maxItemCount;
        }
        listView.getLayoutParams().height = height;
        // buttonNumber 2 shows both buttons, 1 shows only the right one, and 0 or less hides both.
        leftButton.setVisibility(dialogConfig.getButtonNumber() >= 2 ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(dialogConfig.getButtonNumber() >= 1 ? View.VISIBLE : View.GONE);
        // Works with the background set in the constructor: a cancelable popup closes on an
        // outside touch.
        setOutsideTouchable(dialogConfig.isCancelable());
        // Registered before showing, so Back in BaseActivity dismisses this popup instead of
        // leaving the activity.
        activity.setShownPopup(this);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Built from the items' flags, which hold the caller's initial picks until the first row click
     * copies the list's state into them.
     */
    public List<HMItem> getSelectedItems() {
        List<HMItem> selected = new ArrayList<>();
        for (HMItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void clearSelectedItems() {
        for (HMItem item : items) {
            item.setSelected(false);
        }
        // Clears the visible checks too, so flags and list agree.
        listView.clearChoices();
    }

    /** Called when back has closed the popup. */
    public abstract void onPopupBackPressed();
}
