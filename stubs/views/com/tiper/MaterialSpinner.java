// Stand-in for com.tiper:material-spinner, which no registry here serves: a TextView that shows the
// selected item's text and, when tapped, lists the adapter's items to pick from. Only the members
// the app calls.
package com.tiper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MaterialSpinner extends TextView {

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner parent, View view, int position, long id);

        void onNothingSelected(MaterialSpinner parent);
    }

    public interface OnItemClickListener {
        void onItemClick(MaterialSpinner parent, View view, int position, long id);
    }

    private ArrayAdapter<?> adapter;
    private int selection = -1;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showItems();
            }
        });
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        selection = -1;
        setText("");
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public long getSelectedItemId() {
        return selection < 0 ? AdapterView.INVALID_ROW_ID : adapter.getItemId(selection);
    }

    public void setSelection(int position) {
        if (adapter == null || position >= adapter.getCount()) {
            position = -1;
        }
        if (position == selection) {
            return;
        }
        selection = position;
        if (position < 0) {
            setText("");
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onNothingSelected(this);
            }
            return;
        }
        setText(String.valueOf(adapter.getItem(position)));
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, this, position, adapter.getItemId(position));
        }
    }

    private void showItems() {
        if (adapter == null || !isEnabled()) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(MaterialSpinner.this, MaterialSpinner.this, which, adapter.getItemId(which));
                        }
                        setSelection(which);
                    }
                })
                .show();
    }
}
