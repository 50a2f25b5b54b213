/*
 * Title-less activity listing two fixed rows, "Create New" and "Add From Existing", each rendered
 * with row_textview. It registers itself as the list's item click listener, but onItemClick has an
 * empty body, so a tap changes nothing.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class NewExistingListView extends Activity implements AdapterView.OnItemClickListener
{
    ListView listView;
    ArrayAdapter adapter;
    /**
     * Array order sets the position passed to onItemClick: 0 is "Create New" and 1 is "Add From
     * Existing".
     */
    String[] options = {"Create New","Add From Existing"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_existing_listview);
            listView = (ListView)findViewById(R.id.lv_new_existing);
            listView.setOnItemClickListener(this);
            adapter = new ArrayAdapter(this,R.layout.row_textview,options);
            listView.setAdapter(adapter);
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
