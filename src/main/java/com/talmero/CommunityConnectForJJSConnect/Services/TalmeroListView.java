/*
 * A ListView that reports double taps on its items through OnItemDoubleClickListener.
 * setOnItemDoubleClickListener takes over the ordinary item-click listener: each click records the
 * tapped item, and a second click on the same position within the platform double-tap timeout
 * sends message 2 to the handler, which calls the listener. A first click schedules message 1
 * after the timeout, and when it arrives the pending state is cleared, so a later click starts
 * over.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

public class TalmeroListView extends ListView {
    private static String TAG = "DoubleTapListView";
    //To indicate whether double tap is pending for a particular click
    private boolean doubleTapPending = false;

    //Stores the position of a View that has been clicked
    private int firstTapPosition = -1;
    private int tappedPosition = -1;

    //Callback set for double taps
    private OnItemDoubleClickListener doubleTapListener = null;

    private AdapterView<?> tappedParent = null;
    private View tappedView = null;
    private long tappedId = 12315;

    //Pending message
    private Message pendingMessage = null;

    //Main handler which receives the single and double tap messages
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Single tap: no second tap followed within the timeout
                    doubleTapPending = false;
                    break;
                case 2:
                    // Double tap on the same position
                    doubleTapListener.onItemDoubleClick(tappedParent, tappedView, tappedPosition, tappedId);
                    break;
            }

        }
    };

    public TalmeroListView(Context context) {
        super(context);
        // A transparent selector hides the pressed highlight on rows.
        setSelector(android.R.color.transparent);
    }

    public TalmeroListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelector(android.R.color.transparent);
    }

    public TalmeroListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSelector(android.R.color.transparent);
    }

    /**
     * Replaces any OnItemClickListener set earlier, so item clicks serve only double-tap tracking;
     * a null argument throws after the field has already been set to null.
     */
    public void setOnItemDoubleClickListener(OnItemDoubleClickListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
        if (this.doubleTapListener == null)
            throw new IllegalArgumentException("OnItemDoubleTapListener cannot be null");
        //Over ride the OnItemClickListener just for tracking the double taps!
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                tappedParent = parent;
                tappedView = view;
                tappedPosition = position;
                tappedId = id;

                // First click: remember its position and schedule message 1 to end the wait after
                // doubleTapTimeout.
                if (!doubleTapPending) {
                    firstTapPosition = position;
                    doubleTapPending = true;
                    pendingMessage = pendingMessage == null ? new Message() : handler.obtainMessage();
                    handler.removeMessages(1);
                    pendingMessage.what = 1;
                    handler.sendMessageDelayed(pendingMessage, doubleTapTimeout);
                } else {

                    // Example: clicks on row 3 then row 3 inside the timeout cancel message 1 and
                    // send message 2 to the front of the queue, so the listener gets position 3;
                    // clicks on row 3 then row 5 make row 5 the new first tap and restart the
                    // timeout.
                    if (firstTapPosition == position) {


                        handler.removeMessages(1);
                        tappedPosition = position;
                        pendingMessage = handler.obtainMessage();
                        pendingMessage.what = 2;
                        handler.sendMessageAtFrontOfQueue(pendingMessage);
                        doubleTapPending = false;
                    }
                    else {
                        pendingMessage = handler.obtainMessage();
                        handler.removeMessages(1);
                        doubleTapPending = true;
                        pendingMessage.what = 1;
                        firstTapPosition = position;
                        handler.sendMessageDelayed(pendingMessage, doubleTapTimeout);
                    }
                }

            }
        });


    }

    /**
     * Callback interface for double tap
     */
    public interface OnItemDoubleClickListener {
        void onItemDoubleClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Read once, when the class loads.
     */
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

}
