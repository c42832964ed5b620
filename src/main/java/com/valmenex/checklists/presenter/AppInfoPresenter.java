/*
 * Reads two values from the root of a Firebase Realtime Database and hands each to a
 * FirebaseCallback. Each method attaches a one-time listener to its own child node, so it reads
 * once and then stops listening. The callback gets the DataSnapshot when the node exists, and null
 * when the node is missing or the read is cancelled, so callers cannot tell those two cases apart.
 * The two reads are independent and may be called in any order.
 */
package com.valmenex.checklists.presenter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valmenex.checklists.interfaces.FirebaseCallback;
import com.valmenex.checklists.interfaces.UpdateInterface;

public class AppInfoPresenter implements UpdateInterface {
    /**
     * The root reference is taken once in the constructor, and both methods resolve their child
     * paths from it.
     */
    DatabaseReference reference;

    public AppInfoPresenter(){
        reference = FirebaseDatabase.getInstance().getReference();
    }
    @Override
    public void getCurrentVersion(final FirebaseCallback callback) {
        final DatabaseReference ref = reference.child("01_version_name");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    callback.returnDataSnapShot(dataSnapshot);
                }
                else {
                    // A missing node yields null, the same result as a cancelled read.
                    callback.returnDataSnapShot(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The DatabaseError is dropped, and the caller only sees null.
                callback.returnDataSnapShot(null);

            }
        });
    }

    @Override
    public void getImmediateUpdate(final FirebaseCallback callback) {
        // Same pattern as getCurrentVersion, applied to a different child key.
        final DatabaseReference ref = reference.child("00_update_mandatory");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    callback.returnDataSnapShot(dataSnapshot);
                }
                else {
                    callback.returnDataSnapShot(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.returnDataSnapShot(null);

            }
        });
    }
}
