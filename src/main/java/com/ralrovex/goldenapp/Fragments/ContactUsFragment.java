package com.ralrovex.goldenapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.R;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    TextView txtTechnicalSupport;
    TextView txtLecturesSupport;
    TextView txtFacebook;
    Typeface font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        initializeComponents(view);
        // Must follow initializeComponents, because it styles the views found there.
        setTypeFace();
        return view;
    }

    private void initializeComponents(View view) {
        txtTechnicalSupport = view.findViewById(R.id.tv_technical_support);
        txtLecturesSupport = view.findViewById(R.id.tv_lectures_support);
        txtFacebook = view.findViewById(R.id.tv_facebook);
        // The fragment is the single listener for all three views and tells them apart by id in
        // onClick.
        txtTechnicalSupport.setOnClickListener(this);
        txtLecturesSupport.setOnClickListener(this);
        txtFacebook.setOnClickListener(this);
    }

    private void setTypeFace() {
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        txtTechnicalSupport.setTypeface(font);
        txtLecturesSupport.setTypeface(font);
        txtFacebook.setTypeface(font);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_technical_support:
                MakeCall(getContext(), txtTechnicalSupport.getText().toString());
                break;

            case R.id.tv_lectures_support:
                MakeCall(getContext(), txtLecturesSupport.getText().toString());
                break;

            case R.id.tv_facebook:
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // this scheme; the catch below keeps that from crashing the screen.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("error", e.getMessage().toString());
                }

                break;


        }
    }

    public static void MakeCall(Context context, String phone_number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone_number, null));
        context.startActivity(intent);
    }
}
