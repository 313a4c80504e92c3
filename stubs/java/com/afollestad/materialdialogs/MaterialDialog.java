// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): only the members this app calls, on AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog with a title, a list of items that report taps, and a positive button that closes it.
 */
public class MaterialDialog {
    private final AlertDialog mDialog;

    private MaterialDialog(final Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.mContext);
        alert.setTitle(builder.mTitle);
        if (builder.mItems != null) {
            alert.setAdapter(new ArrayAdapter<CharSequence>(builder.mContext,
                    android.R.layout.simple_list_item_1, builder.mItems) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    // The link color is put on each list row here, whereas in material-dialogs
                    // linkColor colors the links in the dialog's content text.
                    if (builder.mLinkColor != null) {
                        view.setLinkTextColor(builder.mLinkColor);
                    }
                    return view;
                }
            }, null);
        }
        if (builder.mPositiveText != 0) {
            alert.setPositiveButton(builder.mPositiveText, null);
        }
        mDialog = alert.create();
        if (builder.mItems == null) {
            return;
        }
        final ListView listView = mDialog.getListView();
        // The divider color goes to the list dividers here, whereas material-dialogs uses it for
        // the dividers that set off the scrolling content from the title and buttons.
        if (builder.mDividerColor != null) {
            listView.setDivider(new ColorDrawable(builder.mDividerColor));
            listView.setDividerHeight(1);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                if (builder.mListCallback != null) {
                    builder.mListCallback.onSelection(MaterialDialog.this, view, position, builder.mItems[position]);
                }
            }
        });
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence[] mItems;
        private Integer mLinkColor;
        private Integer mDividerColor;
        private ListCallback mListCallback;
        private int mPositiveText;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder items(CharSequence... items) {
            mItems = items;
            return this;
        }

        public Builder linkColor(int color) {
            mLinkColor = color;
            return this;
        }

        public Builder dividerColor(int color) {
            mDividerColor = color;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            mListCallback = callback;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            mPositiveText = positiveRes;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.mDialog.show();
            return dialog;
        }
    }
}
