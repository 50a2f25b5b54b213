package com.talmero.CommunityConnectForJJSConnect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.selection.SummaryRecord;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;

import java.util.ArrayList;

/**
 * adapter for notice board
 *
 */

public final class NoticeBoardAdapter extends ArrayAdapter<SummaryRecord> {

    Context context;
    Typeface typeface;

    ArrayList<SummaryRecord> notices;
    View rootView;

    TextView subjectView;
    TextView titleView;
    TextView dateView;
    ImageView attachmentView;

    /**
     * The same notices list backs ArrayAdapter and the get(position) lookup in getView.
     */
    public NoticeBoardAdapter(Context context, ArrayList<SummaryRecord> notices) {
        super(context, R.layout.notice_board_list, notices);
        this.notices = notices;
        this.context = context;

    }

    /**
     * GUI 를 생성
     *
     * @param position    각 행
     * @param convertView XML 레이아웃
     * @param parent      뷰그룹
     * @return 부풀려진 뷰
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. The view fields
        // therefore hold only the most recently built row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.notice_board_list, parent, false);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        // XML 파일에서 부풀려진 레이아웃을 가져옴
        subjectView = (TextView) rootView.findViewById(R.id.subject);
        titleView = (TextView) rootView.findViewById(R.id.title);
        dateView = (TextView) rootView.findViewById(R.id.date);
        attachmentView = (ImageView) rootView.findViewById(R.id.attachment);

        subjectView.setTypeface(typeface);
        titleView.setTypeface(typeface);
        dateView.setTypeface(typeface);


        SummaryRecord notice = notices.get(position);

        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        subjectView.setText("" + notice.description);
        titleView.setText("" + notice.title);
        // A null date throws on toString.
        dateView.setText("" + DateFormatter.formatDate(notice.date.toString()));
        // A null attachment becomes "null" and hides the icon. Any other attachment shows the gray
        // attachment icon.
        if (("" + notice.attachment).equals("null")) {
            attachmentView.setVisibility(View.GONE);
        } else {
            attachmentView.setImageResource(R.drawable.attachment_gray);
        }
        return rootView;
    }


}
