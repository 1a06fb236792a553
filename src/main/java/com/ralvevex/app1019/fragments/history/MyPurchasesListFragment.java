/*
 * Shows the purchases passed in at creation as a vertical list with an empty text, and forwards
 * row taps to the hosting activity. onAttach takes the activity as the tap listener. onViewCreated
 * reads the list from the arguments and gives it, together with the listener, to a new adapter. No
 * list is kept in a field, so every new view reads the argument list again.
 */
package com.ralvevex.app1019.fragments.history;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.history.PurchaseModel;
import com.ralvevex.app1019.recyclers.MyPurchasesAdapter;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Purchases page of MyProfileFragment: one row per purchase. A tap opens that purchase's products
 * through the activity.
 */
public class MyPurchasesListFragment extends Fragment {

    public static final String TAG = MyPurchasesListFragment.class.getSimpleName();

    private static final String PURCHASES_EXTRA = "PURCHASES_EXTRA";

    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_text)
    TextView mEmptyView;

    private OnPurchaseClickedListener mOnPurchaseClickedListener;

    /**
     * The list may be null; it is then shown as empty.
     */
    public static MyPurchasesListFragment newInstance(List<PurchaseModel> purchases) {
        MyPurchasesListFragment fragment = new MyPurchasesListFragment();
        Bundle args = new Bundle();
        // A list that is not Serializable fails this cast with a ClassCastException; a null list
        // is stored as null.
        args.putSerializable(PURCHASES_EXTRA, (Serializable) purchases);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time when the activity lacks the tap listener, rather than later at
            // the first tap.
            mOnPurchaseClickedListener = (OnPurchaseClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnPurchaseClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.feed_history_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        List<PurchaseModel> purchases = (List<PurchaseModel>) getArguments().getSerializable(PURCHASES_EXTRA);
        // A missing list becomes an empty one, so the adapter never receives null and the empty
        // text is used instead.
        if (purchases == null) {
            purchases = new ArrayList<>();
        }
        mEmptyView.setText(R.string.feed_no_purchases);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setEmptyView(mEmptyView);
        // Each new view gets a new adapter over the argument list.
        mRecycler.setAdapter(new MyPurchasesAdapter(purchases, mOnPurchaseClickedListener));
    }
}
