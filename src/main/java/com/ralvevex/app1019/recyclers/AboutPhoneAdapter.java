/*
 * Shows a list of phone numbers as rows and reports which one the user tapped. The adapter
 * inflates phone_item for each holder and hands every holder the same OnPhonePickedListener. On
 * each bind it stores the PhoneNumber in the holder, so the click handler, wired through
 * ButterKnife's OnClick on the phone view, can pass that number's string to the listener. The list
 * is held by reference, so its size and contents at bind time decide what is shown.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.about.PhoneNumber;

import java.util.List;

public class AboutPhoneAdapter extends RecyclerView.Adapter<AboutPhoneAdapter.ViewHolder> {

    private final List<PhoneNumber> mPhoneNumbers;
    private final OnPhonePickedListener mOnPhonePickedListener;

    public AboutPhoneAdapter(List<PhoneNumber> phoneNumbers, OnPhonePickedListener onPhonePickedListener) {
        mPhoneNumbers = phoneNumbers;
        mOnPhonePickedListener = onPhonePickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_item, parent, false);
        return new ViewHolder(root, mOnPhonePickedListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mPhoneNumbers.get(position));
    }

    @Override
    public int getItemCount() {
        return mPhoneNumbers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.phone_text)
        TextView mPhoneText;
        private final OnPhonePickedListener mOnPhonePickedListener;
        /**
         * Replaced on each rebind, so a recycled holder reports the number it currently shows
         * rather than the one it first displayed.
         */
        private PhoneNumber mPhoneNumber;

        public ViewHolder(View root, OnPhonePickedListener onPhonePickedListener) {
            super(root);
            ButterKnife.bind(this, root);
            mOnPhonePickedListener = onPhonePickedListener;
        }

        public void bind(PhoneNumber phoneNumber) {
            mPhoneNumber = phoneNumber;
            mPhoneText.setText(phoneNumber.phoneNumber());
        }

        @OnClick(R.id.phone)
        public void onPhoneClicked() {
            mOnPhonePickedListener.onPhonePicked(mPhoneNumber.phoneNumber());
        }
    }

    public interface OnPhonePickedListener {
        void onPhonePicked(String phone);
    }
}
