/*
 * Moves the report of a finished lock operation onto the UI thread, calling
 * RemovePagesFragment.showOperationResult with the saved path and the label "Lock PDF".
 */
package com.example.more_tools.fragment;

public final class LockPdfOnUiRunnable implements Runnable {
    public final RemovePagesFragment fragment;
    public final String path;

    public LockPdfOnUiRunnable(RemovePagesFragment removePagesFragment, String path) {
        this.fragment = removePagesFragment;
        this.path = path;
    }

    @Override
    public final void run() {
        // getActivity() is dereferenced as soon as run starts, so the fragment must still be
        // attached then.
        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RemovePagesFragment removePagesFragment = LockPdfOnUiRunnable.this.fragment;
                String path = LockPdfOnUiRunnable.this.path;
                removePagesFragment.showOperationResult(path, "Lock PDF");
            }
        });
    }
}
