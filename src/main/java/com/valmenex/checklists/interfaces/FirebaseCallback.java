/*
 * A single callback that hands a Firebase DataSnapshot back to its caller.
 */
package com.valmenex.checklists.interfaces;

import com.google.firebase.database.DataSnapshot;

public interface FirebaseCallback {
    public void returnDataSnapShot(DataSnapshot dataSnapShot);
}
