/*
 * Shows bookable staff and tracks one choice. onBindViewHolder compares each staff member with the
 * remembered pick, binds the row with that result, the current photo size and the brand colour,
 * and sets a click handler. A click stores the staff as the pick, rebinds every row so the old
 * highlight goes, and then tells the listener. The pick lives only in this adapter and starts
 * empty, so no row is highlighted until the first tap.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.booking.OnStaffChangedListener;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Staff members as round photos of a given size with name and profession. One of them can be
 * chosen; the chosen photo gets a brand-coloured ring and its name the brand colour.
 */
public class StaffSingleChooseAdapter extends RecyclerView.Adapter<StaffSingleChooseAdapter.ViewHolder> {

    private static final String TAG = StaffSingleChooseAdapter.class.getSimpleName();

    private final List<BookingStaffModel> mStaffList;
    private final BrandColorProvider mBrandColorProvider;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnStaffChangedListener mOnStaffChangedListener;
    private int mStaffSize;
    /**
     * Null until the first tap, and only a tap sets it.
     */
    private BookingStaffModel mPickedStaff;

    public StaffSingleChooseAdapter(List<BookingStaffModel> staffList, BrandColorProvider brandColorProvider,
                                    int staffSize, ImageDownloaderProvider imageDownloaderProvider,
                                    OnStaffChangedListener onStaffChangedListener) {
        mStaffList = staffList;
        mBrandColorProvider = brandColorProvider;
        mStaffSize = staffSize;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnStaffChangedListener = onStaffChangedListener;
    }

    /**
     * Photo width and height in pixels for the rows bound from now on.
     */
    public void setStaffSize(int staffSize) {
        mStaffSize = staffSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_staff_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookingStaffModel staff = mStaffList.get(position);
        // The pick is matched through Utils.equalsObjects rather than by position, so the
        // highlight follows the picked model even if the list order changes.
        boolean picked = Utils.equalsObjects(mPickedStaff, staff);
        holder.bind(staff, picked, mStaffSize, mBrandColorProvider.provideBrandColor(), mImageDownloaderProvider);
        // A fresh handler on each bind captures the staff at this position, so a recycled row
        // picks the member it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v(TAG, "onClick, " + staff);
                mPickedStaff = staff;
                // Rebinding all rows is what clears the ring from the previously picked one. The
                // listener runs afterwards, even when the same staff member is tapped again.
                notifyDataSetChanged();
                mOnStaffChangedListener.onStaffChanged(staff);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStaffList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.staff_photo)
        CircleImageView mPhotoView;
        @BindView(R.id.staff_name)
        TextView mNameView;
        @BindView(R.id.staff_profession)
        TextView mProfessionView;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        /**
         * Every bind resets size, image, texts and the pick styling, since a holder may have shown
         * another staff member or the picked state before.
         */
        public void bind(BookingStaffModel staff, boolean picked, int size, int brandColor,
                         ImageDownloaderProvider imageDownloaderProvider) {
            ViewGroup.LayoutParams params = mPhotoView.getLayoutParams();
            // size is in pixels and sets both sides, so the photo stays square.
            params.width = size;
            params.height = size;
            mPhotoView.setLayoutParams(params);
            imageDownloaderProvider.getImageDownloader()
                    .downloadArtyGeekImage(staff.imageName(), R.drawable.image_placeholder, mPhotoView);
            mNameView.setText(staff.name());
            mProfessionView.setText(staff.profession());
            if (picked) {
                mPhotoView.setBorderColor(brandColor);
                mPhotoView.setBorderWidth(mPhotoView.getResources().getDimensionPixelSize(R.dimen.booking_staff_border_width));
                mNameView.setTextColor(brandColor);
            } else {
                // A zero border width hides the ring; the old colour stays set but is not drawn.
                mPhotoView.setBorderWidth(0);
                mNameView.setTextColor(ContextCompat.getColor(mNameView.getContext(), R.color.booking_text));
            }
        }
    }
}
