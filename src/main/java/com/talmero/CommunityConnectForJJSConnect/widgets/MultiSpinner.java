package com.talmero.CommunityConnectForJJSConnect.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * A spinner for picking several entries; until something is picked it shows a default text.
 */
public class MultiSpinner extends Spinner {

    /** Receives one flag per entry, true for each entry picked. */
    public interface SelectionListener {
        void onItemsSelected(boolean[] selected);
    }

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text as the spinner's only entry. */
    public void setDefaultText(String text) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }
}
