/*
 * Two version lookups, each taking a FirebaseCallback to receive its snapshot.
 */
package com.valmenex.checklists.interfaces;

public interface UpdateInterface {
    public void getCurrentVersion(FirebaseCallback callback);
    public void getImmediateUpdate(FirebaseCallback callback);
}
