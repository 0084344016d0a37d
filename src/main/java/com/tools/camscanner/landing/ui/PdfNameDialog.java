/*
 * Asks for a PDF name and, on OK, turns the images listed by the share screen into a PDF in the
 * callback's directory, then offers it through a share chooser. The caller must set activity,
 * which is used for the keyboard and the empty-name toast, and may set callback. onCreate inflates
 * the layout and wires the OK button, which does all the work. With an empty name only a toast
 * appears. Without a callback the dialog just closes, and a failed build keeps it open.
 */
package com.tools.camscanner.landing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.tools.camscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfNameDialog extends Dialog {

    /**
     * Used for the input-method service and the empty-name toast, so it must be set before OK is
     * pressed; onCreate does not fill it.
     */
    public Activity activity;
    /**
     * Marker type with no methods. When set, it must be a ShareDetailsActivity.NameCallback, since
     * the OK handler casts it to reach the activity and the target directory.
     */
    public ShareNameCallback callback;
    public EditText nameInput;
    /**
     * Its window token is what the handler uses to hide the keyboard.
     */
    public TextView okButton;

    public interface ShareNameCallback {
    }

    public PdfNameDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; the dialog then shows only the inflated layout,
        // with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pdf_name);
        nameInput = findViewById(R.id.etPdfName);
        TextView textView = findViewById(R.id.btnOk);
        okButton = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) PdfNameDialog.this.activity.getSystemService("input_method")).hideSoftInputFromWindow(PdfNameDialog.this.okButton.getWindowToken(), 0);
                // Null when the field is empty. In that case only the toast below runs, since both
                // later branches test the same length.
                String string = PdfNameDialog.this.nameInput.getText().length() > 0 ? PdfNameDialog.this.nameInput.getText().toString() : null;
                if (PdfNameDialog.this.nameInput.getText().length() <= 0) {
                    Activity activity = PdfNameDialog.this.activity;
                    Toast.makeText(activity, "Please enter name", 0).show();
                }
                if (PdfNameDialog.this.nameInput.getText().length() > 0) {
                    if (PdfNameDialog.this.callback != null) {
                        ShareDetailsActivity.NameCallback nameCallback = (ShareDetailsActivity.NameCallback) PdfNameDialog.this.callback;
                        ShareDetailsActivity shareActivity = nameCallback.activity;
                        shareActivity.pdfName = string;
                        // The typed name plus ".pdf" becomes the file name, e.g. "receipt" gives
                        // receipt.pdf in the callback's directory; the name is stored on the
                        // activity first.
                        File pdfFile = new File(nameCallback.directory, shareActivity.pdfName + ".pdf");
                        // Build a PDF with one page per image, each page sized to its image
                        // Set when any step fails: nothing is shared then, and the dialog stays open.
                        boolean failed = false;
                        try {
                            // The first image's size opens the document, so imagePaths needs at
                            // least one entry; an empty array throws here, outside the caught
                            // exceptions.
                            Document document = new Document(Image.getInstance(shareActivity.imagePaths[0]));
                            try {
                                PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                            } catch (DocumentException e) {
                                e.printStackTrace();
                                failed = true;
                            }
                            document.open();
                            for (String path : shareActivity.imagePaths) {
                                System.out.println("list to string " + path);
                                Image image = Image.getInstance(path);
                                // setPageSize only applies to the following page, so it has to
                                // come before newPage; a 1200×1600 image thus gets a
                                // 1200×1600-point page.
                                document.setPageSize(image);
                                document.newPage();
                                // Pinned at the bottom-left corner, the image exactly covers its
                                // equally sized page, with no margins.
                                image.setAbsolutePosition(0.0F, 0.0F);
                                try {
                                    document.add(image);
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    failed = true;
                                }
                            }
                            // Closing finishes the file. It is reached even after a failed add,
                            // with failed already set.
                            document.close();
                        } catch (BadElementException e) {
                            e.printStackTrace();
                            failed = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            failed = true;
                        }
                        if (failed) {
                            Toast.makeText(shareActivity, "Pdf could not be created", 0).show();
                            return;
                        }
                        // The authority has to match a FileProvider declared by the app, and the
                        // file must lie under one of its paths, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(shareActivity.getApplicationContext(),
                                "com.example.more_tools.shareFile", pdfFile);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND_MULTIPLE");
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("application/pdf");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // Lets the app picked in the chooser read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareActivity.startActivity(Intent.createChooser(intent, shareActivity.getString(R.string.share_pdf_chooser)));
                        Toast.makeText(shareActivity, " Pdf is Created successfully!", 0).show();
                    }
                    // Reached on success or when no callback is set, but not after a failed build,
                    // which returned above.
                    PdfNameDialog.this.dismiss();
                }
            }
        });
    }
}
