/*
 * Opens the image grid for ImageToPdfFragment by replacing the activity's frameLayout container
 * with a new ImagesGridFragment that has empty arguments. The transaction is added to the back
 * stack, so back returns to the previous screen.
 */
package com.example.more_tools.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.more_tools.R;

import java.util.ArrayList;

public final class ShowImagesGridRunnable implements Runnable {
    public final ImageToPdfFragment fragment;

    public ShowImagesGridRunnable(ImageToPdfFragment imageToPdfFragment) {
        this.fragment = imageToPdfFragment;
    }

    @Override
    public final void run() {
        ArrayList<String> imagePaths = ImageToPdfFragment.imagePaths;
        ImageToPdfFragment imageToPdfFragment = this.fragment;
        imageToPdfFragment.getClass();
        Fragment imagesGridFragment = new ImagesGridFragment();
        imagesGridFragment.setArguments(new Bundle());
        FragmentManager supportFragmentManager = imageToPdfFragment.getActivity().getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The tag findThisFragment lets the grid be found later with findFragmentByTag.
        transaction.replace(R.id.frameLayout, imagesGridFragment, "findThisFragment");
        transaction.addToBackStack(null);
        // commit runs asynchronously and throws IllegalStateException after the activity has saved
        // its state, so this must run while the activity is active.
        transaction.commit();
    }
}
