/*
 * Loads a list of videos from the Firebase Realtime Database "Videos" node and shows it in a
 * RecyclerView, after signing in to Firebase with an email and password taken from string
 * resources. Two paths start the load: an auth state listener that acts whenever a user is signed
 * in, and the sign-in completion, which also loads and shows an interstitial ad. Each load first
 * removes the previous value listener, so at most one stays attached. That listener is removed
 * again in onDestroyView, while the auth listener is removed in onStop. Every snapshot rebuilds
 * the shared list and binds a new adapter.
 */
package com.zennotia.feedcalc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.adapter.VideosAdapter;
import com.zennotia.feedcalc.model.VideosModel;
import com.zennotia.feedcalc.utils.AppDebugLog;

import java.util.ArrayList;

public class VideosFragment extends Fragment {

    private View view;
    private CommonActivity activity;
    /**
     * Assigned just before videosListener is first set, so whenever videosListener is non-null
     * this is too, and removeVideosListener can use it.
     */
    private DatabaseReference mDatabase;
    private RecyclerView recyclerView;
    private RelativeLayout progressLayout;
    private VideosAdapter adapter;
    private InterstitialAd playerStartInterstitialAd;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private ArrayList<VideosModel> arrayList = new ArrayList<>();
    private FirebaseAuth mAuth;
    /**
     * The listener currently attached to the Videos node, or null before the first load.
     */
    private ValueEventListener videosListener;


    public VideosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_videos, container, false);
        init();
        return view;
    }

    private void init() {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressLayout = view.findViewById(R.id.progressLayout);
        activity = (CommonActivity) this.getActivity();
        authenticateUser();
    }

    private void authenticateUser() {
        mAuth = FirebaseAuth.getInstance();

        AppDebugLog.print("in  authenticateUser: ");

        // Firebase calls this listener when it is registered and again on later sign-in or
        // sign-out changes; with no user it does nothing and waits for the sign-in below.
        mAuthListener = firebaseAuth -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            AppDebugLog.print("user : " + user);

            if (user != null) {
                AppDebugLog.print("user : " + user.getUid());
                getDataFromFirebase();
            }
        };

        mAuth.addAuthStateListener(mAuthListener);
        // A failed sign-in loads neither the videos nor the ad on this path.
        mAuth.signInWithEmailAndPassword(getString(R.string.videos_account_email),
                getString(R.string.videos_account_password))
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        initStartPlayerAd();
                        getDataFromFirebase();
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed on stop, and it is only added from onCreateView's path, so after a stop a later
        // auth change no longer starts a load.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener belongs to this view: no snapshot reaches it once the view is gone.
        removeVideosListener();
    }

    private void removeVideosListener() {
        if (videosListener != null) {
            mDatabase.child("Videos").removeEventListener(videosListener);
        }
    }

    private void getDataFromFirebase() {
        progressLayout.setVisibility(View.VISIBLE);
        // The sign-in and the auth listener both load: the earlier listener gives way to this one.
        removeVideosListener();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Asks the Firebase client to keep the root reference synced in its local cache, even
        // while no listener is attached.
        mDatabase.keepSynced(true);
        // addValueEventListener returns the listener it was given, which is stored for later
        // removal; it fires once with the current data and again on each change.
        videosListener = mDatabase.child("Videos").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                getData(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clearing first makes each snapshot replace the list rather than add to it; a node with four
     * children always yields four items, however often it fires.
     */
    private void getData(DataSnapshot dataSnapshot) {
        arrayList.clear();
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            AppDebugLog.print("video single shot :" + postSnapshot);
            // Each child node is mapped field by field onto VideosModel.
            VideosModel model = postSnapshot.getValue(VideosModel.class);
            AppDebugLog.print("Video id :" + model.title);
            AppDebugLog.print("Video title :" + model.video_id);
            arrayList.add(model);
        }

        AppDebugLog.print("arraylist size :" + arrayList.size());
        progressLayout.setVisibility(View.GONE);
        initializeRecycleView();
    }

    /**
     * A new adapter is made for each snapshot, over the same list instance.
     */
    private void initializeRecycleView() {
        adapter = new VideosAdapter(arrayList, activity);
        recyclerView.setAdapter(adapter);
    }

    private void initStartPlayerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.getActivity(), getString(R.string.interstial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Kept in the field and shown as soon as it finishes loading.
                        playerStartInterstitialAd = interstitialAd;
                        showPlayerStartAd();
                        AppDebugLog.print("onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppDebugLog.print(loadAdError.toString());
                        // Cleared on failure, so no earlier ad stays referenced.
                        playerStartInterstitialAd = null;
                    }
                });
    }

    private void showPlayerStartAd() {
        // The ad may load after the user has left this screen.
        if (getActivity() != null) playerStartInterstitialAd.show(this.getActivity());
    }

}
