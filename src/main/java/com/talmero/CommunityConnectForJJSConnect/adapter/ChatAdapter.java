/*
 * Renders a conversation as chat_row rows, one per ChatMessage. Each row can show an incoming
 * bubble, an outgoing bubble, a date header, an unread banner and an attachment thumbnail. The
 * constructor reads display density and screen size once. For each row, getView builds or reuses a
 * ChatViewHolder, copies the message into a Bundle and then into adapter fields, and sets text,
 * visibility and the thumbnail from those fields. A tap on a row's image goes out as a
 * "list.image.was.clicked" broadcast with the position and file path, so the hosting screen must
 * register a receiver for that action to react.
 */
package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.Services.AttachmentLoader;
import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroListTextView;
import com.talmero.CommunityConnectForJJSConnect.country.ChatHistoryDao;
import com.talmero.CommunityConnectForJJSConnect.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends ArrayAdapter<ChatMessage> {
    private static String TAG = "ChatAdapter";
    ArrayList<String> incomingItems, outgoingItems;
    /**
     * These are per-row scratch values that every getView call overwrites from the message being
     * bound, so between calls they hold the last bound row.
     */
    String date, incomingText, outgoingText, incomingTime, outgoingTime, filePath;
    boolean showDate = false, showUnread, isEditable = false, isHighlighted = false;
    Uri fileUri = null;
    String fileType = "";
    String messageOverride = null;
    int screenDensity = 0;
    boolean isSmallScreen = false;
    /**
     * Set from the tapped image's tag just before the click broadcast is sent, and stays -1 until
     * the first tap.
     */
    int clickedPosition = -1;
    /**
     * Both use full width, zero height and weight 1, so inside a vertical LinearLayout their
     * height is taken from the space left over.
     */
    LinearLayout.LayoutParams messageParams;
    LinearLayout.LayoutParams timeParams;
    private Activity activity;
    private int rowLayout;
    private List<ChatMessage> messages;
    private int conversationId;

    /**
     * When messageOverride is non-null it replaces the incoming text of every row; when it is
     * null, each message shows its own incoming text.
     */
    public ChatAdapter(Activity activity, List<ChatMessage> messages,
                       int conversationId, String messageOverride) {
        super(activity, R.layout.chat_row, messages);
        this.activity = activity;
        this.rowLayout = R.layout.chat_row;
        this.messages = messages;
        this.conversationId = conversationId;
        this.messageOverride = messageOverride;
        incomingItems = new ArrayList<>();
        outgoingItems = new ArrayList<>();

        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the default display so that densityDpi can be kept in screenDensity.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
        messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f);
        timeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f);

        // The mask keeps only the size bits of screenLayout. Only SCREENLAYOUT_SIZE_NORMAL sets
        // isSmallScreen, so small, large and xlarge screens all leave it false.
        int screenSize = (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                isSmallScreen = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                break;
        }
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // On first use of a row view, the layout is inflated and each child is looked up once into
        // a holder, which is stored as the view's tag so later calls skip findViewById.
        if (convertView == null) {
            final ChatViewHolder holder = new ChatViewHolder();
            convertView = activity.getLayoutInflater().inflate(rowLayout, null);
            holder.rowContainer = convertView.findViewById(R.id.ll_mainRow);
            holder.incomingTimeContainer = convertView.findViewById(R.id.ll_icTime);
            holder.messageContainer = convertView.findViewById(R.id.ll_icMsg);
            holder.incomingMsg = convertView.findViewById(R.id.tv_incomingMsg);
            holder.outgoingMsg = convertView.findViewById(R.id.tv_outgoingMsg);
            holder.incomingTime = convertView.findViewById(R.id.tv_icTime);
            holder.outgoingTime = convertView.findViewById(R.id.tv_outTime);
            holder.date = convertView.findViewById(R.id.tv_date);
            holder.unreadText = convertView.findViewById(R.id.tv_unreadTxt);

            // Tags record which message position a view shows. On reuse, only the image, incoming
            // message and row container tags are rewritten.
            holder.rowContainer.setTag(position);
            holder.outgoingTime.setTag(position);
            holder.incomingTime.setTag(position);
            holder.date.setTag(position);
            holder.unreadText.setTag(position);
            holder.incomingMsg.setTag(position);
            holder.outgoingMsg.setTag(position);

            holder.incomingContainer = convertView.findViewById(R.id.ll_incoming);
            holder.outgoingContainer = convertView.findViewById(R.id.ll_outgoing);
            holder.dateContainer = convertView.findViewById(R.id.ll_date);
            holder.unreadContainer = convertView.findViewById(R.id.ll_unreadMsgs);
            holder.imageContainer = convertView.findViewById(R.id.ll_image);
            holder.image = convertView.findViewById(R.id.iv_image);

            holder.incomingMsg.setTag(position);
            holder.image.setTag(position);
            // The listener is attached once per inflated view but reads the position from the
            // image tag at tap time, so after recycling it reports the row the view currently
            // shows.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    clickedPosition = (int) holder.image.getTag();
                    String filePath = messages.get(clickedPosition).filePath;
                    // A null path is sent as an empty string, so the receiver always gets a
                    // non-null "file_location" extra.
                    if (filePath == null) {
                        filePath = "";
                    }

                    // Send the broadcast
                    // to indicate
                    // that the list item was clicked
                    Intent intent = new Intent("list.image.was.clicked");
                    intent.putExtra("clicked_position", clickedPosition);
                    intent.putExtra("file_location", filePath);
                    activity.sendBroadcast(intent);
                }
            });
            // The holder must be stored as the tag here, because the shared code below reads it
            // back from the view.
            convertView.setTag(holder);
        } else {
            // A reused row only needs its tags refreshed, since all content is reset below for
            // every row.
            ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
            holder.image.setTag(position);
            holder.incomingMsg.setTag(position);
            holder.rowContainer.setTag(position);
        }

        // The holder is fetched again so that both branches continue with the same code.
        ChatViewHolder holder = (ChatViewHolder) convertView.getTag();

        // Clearing the image, the paddings and the layout params keeps a recycled view from
        // showing the previous message's thumbnail or spacing.
        holder.image.setImageResource(0);
        holder.incomingTimeContainer.setPadding(0, 0, 0, 0);
        holder.image.setPadding(0, 0, 0, 0);
        holder.messageContainer.setLayoutParams(messageParams);

        ChatMessage message = messages.get(position);
        // The message fields go into a Bundle and are read straight back. "unread_txt" is put only
        // when showUnread is true, so it is read only in that case.
        Bundle b = new Bundle();
        b.putLong(ChatHistoryDao.idColumn, message.localId);
        b.putString("DATE", message.date);
        b.putString("incoming", message.incoming);
        b.putString("outgoing", message.outgoing);
        b.putString("incomingTime", message.incomingTime);
        b.putString("outgoingTime", message.outgoingTime);
        b.putString("outgoingTime", message.outgoingTime);
        b.putBoolean("show_date", message.showDate);
        b.putBoolean("show_unread", message.showUnread);
        b.putString("file_path", message.filePath);
        b.putString("file_type", message.fileType);
        b.putLong("server_msg_id", message.serverMsgId);
        b.putString("server_msg_time", message.serverMsgTime);
        b.putString("order_status", message.orderStatus);
        if (message.showUnread) {
            b.putString("unread_txt", message.unreadText);
        }

        filePath = "";
        fileType = "";

        date = b.getString("DATE");
        incomingText = b.getString("incoming");
        outgoingText = b.getString("outgoing");
        incomingTime = b.getString("incomingTime");
        outgoingTime = b.getString("outgoingTime");
        showDate = b.getBoolean("show_date");
        showUnread = b.getBoolean("show_unread");
        filePath = b.getString("file_path");
        fileType = b.getString("file_type");

        holder.incomingMsg.setText(incomingText);

        // Because the override replaces the text before the "*NO_MSG" check below, an override
        // changes whether the incoming bubble is hidden.
        if (messageOverride != null) {
            holder.incomingMsg.setText(messageOverride);
        } else {
            holder.incomingMsg.setText(incomingText);
        }

        holder.outgoingMsg.setText(outgoingText);

        if (showDate) {
            holder.dateContainer.setVisibility(View.VISIBLE);
        } else {
            holder.dateContainer.setVisibility(View.GONE);
        }

        if (showUnread) {
            String unreadText = b.getString("unread_txt");
            holder.unreadText.setText(unreadText);
            holder.unreadContainer.setVisibility(View.VISIBLE);
        } else {
            holder.unreadContainer.setVisibility(View.GONE);
        }

        holder.date.setText(date);
        holder.incomingTime.setText(incomingTime);
        holder.outgoingTime.setText(outgoingTime);

        // "*NO_MSG" marks a side with no message. For example, a message with incoming "*NO_MSG"
        // and outgoing "hi" hides the incoming bubble and its container and shows only the
        // outgoing one.
        if (holder.incomingMsg.getText().toString().equals("*NO_MSG")) {
            holder.incomingMsg.setVisibility(View.GONE);
            holder.incomingContainer.setVisibility(View.GONE);
        } else {
            holder.incomingMsg.setVisibility(View.VISIBLE);
            holder.incomingContainer.setVisibility(View.VISIBLE);
        }

        if (holder.outgoingMsg.getText().toString().equals("*NO_MSG")) {
            holder.outgoingMsg.setVisibility(View.GONE);
            holder.outgoingContainer.setVisibility(View.GONE);
        } else {
            holder.outgoingMsg.setVisibility(View.VISIBLE);
            holder.outgoingContainer.setVisibility(View.VISIBLE);
        }

        // The reset is repeated just before the attachment branch, so a row whose path is null or
        // empty always ends with no image.
        holder.image.setImageResource(0);
        holder.incomingTimeContainer.setPadding(0, 0, 0, 0);
        holder.image.setPadding(0, 0, 0, 0);
        holder.messageContainer.setLayoutParams(messageParams);

        // Only a non-empty path sets a thumbnail. Type "I", in any case, shows the picture itself
        // when the path contains AttachmentLoader.downloadDir and the download icon otherwise.
        // Type "O" shows the attachment icon under downloadDir and the download icon otherwise.
        // Any other type always shows the attachment icon.
        if (filePath != null) {
            if (filePath.length() > 0) {
                if (fileType.equalsIgnoreCase("I")) {
                    fileUri = Uri.parse(filePath);
                    if (filePath.contains(AttachmentLoader.downloadDir)) {
                        holder.image.setImageURI(fileUri);
                    } else {
                        holder.image.setImageResource(R.drawable.download);
                    }
                } else if (fileType.equalsIgnoreCase("O")) {
                    if (filePath.contains(AttachmentLoader.downloadDir)) {
                        holder.image.setImageResource(R.drawable.vertical_attachment);
                    } else {
                        holder.image.setImageResource(R.drawable.download);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.vertical_attachment);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one chat_row so that recycled rows skip lookups; getView fills it
     * only when it inflates a new view.
     */
    static final class ChatViewHolder {
        LinearLayout rowContainer;
        LinearLayout messageContainer;
        LinearLayout incomingTimeContainer;
        protected TalmeroListTextView incomingMsg;
        protected TalmeroListTextView outgoingMsg;
        protected TextView incomingTime;
        protected TextView outgoingTime;
        protected TextView date;
        protected TextView unreadText;
        protected LinearLayout incomingContainer;
        protected LinearLayout outgoingContainer;
        protected LinearLayout dateContainer;
        protected LinearLayout unreadContainer;
        protected LinearLayout imageContainer;
        ImageView image;
    }
}
