/*
 * Feeds an ExpandableListView from two parallel arrays: group i shows titles[i] with its trailing
 * rating turned into a localized word, and its children are the strings of rows[i]. Ids are plain
 * positions, so hasStableIds answers false. rows needs at least as many entries as titles, and
 * none of them null, or the child lookups throw.
 */
package com.welderex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * One group per diary entry, titled by titles[i], with the rows of rows[i] as its children. Uses
 * the framework's own list item layouts.
 */
public class ExpandableListviewAdapterDiary extends BaseExpandableListAdapter {

    Context context;
    String[] listViewTitles;
    String[][] listViewContent;

    public ExpandableListviewAdapterDiary(Context context, String[] titles, String[][] rows) {
        this.context = context;
        this.listViewTitles = titles;
        this.listViewContent = rows;
    }

    @Override
    public int getGroupCount() {
        return listViewTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count comes straight from the row array of that group, so an empty array gives a
        // group that expands to nothing.
        return listViewContent[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listViewTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listViewContent[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they repeat across groups; this works only
        // because ids are declared unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when the list has none to recycle; a recycled view still has
            // text1, whose text is overwritten below. attachToRoot is false because the list adds
            // the view itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // A title is "date:rating": 1 slept well, 2 slept badly, anything else the date alone.
        String title = listViewTitles[groupPosition];
        // lastIndexOf takes the final colon, so a title "a:b:2" gives date "a:b" and rating "2".
        // Every title needs a colon: with none, colon is -1 and substring(0, -1) throws.
        int colon = title.lastIndexOf(':');
        String rating = title.substring(colon + 1);
        title = title.substring(0, colon);
        if (rating.equals("1")) {
            title = title + " - " + context.getString(R.string.feedback_good);
        } else if (rating.equals("2")) {
            title = title + " - " + context.getString(R.string.feedback_bad);
        }
        // Any rating other than "1" or "2", such as "0", leaves the date alone with the rating
        // dropped.
        textView.setText(title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(listViewContent[groupPosition][childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
