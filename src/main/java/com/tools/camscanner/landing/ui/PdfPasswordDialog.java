/*
 * Takes a file name and a password and, on OK, writes the share screen's images into an encrypted
 * PDF in the callback's directory, then offers it through a share chooser. The caller sets
 * activity, which is needed for the keyboard and the empty-password toast, and may set callback.
 * onCreate wires the OK button, which runs the whole flow. Only the password field is checked: an
 * empty one shows a toast and keeps the dialog open. Without a callback the dialog closes with no
 * file written, and a failed build keeps it open.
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
import java.io.PrintStream;

public final class PdfPasswordDialog extends Dialog {

    /**
     * Needed by the OK handler for the input-method service and a toast, so it must be set before
     * the button is pressed.
     */
    public Activity activity;
    /**
     * Marker type with no methods. When set, it must be a ShareDetailsActivity.PasswordCallback;
     * the handler casts it to that type to reach the activity and the directory.
     */
    public SharePasswordCallback callback;
    /**
     * The file-name field. The password field is separate and is the only one tested for
     * emptiness.
     */
    public EditText nameInput;
    public EditText passwordInput;

    public interface SharePasswordCallback {
    }

    public PdfPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pdf_password);
        nameInput = findViewById(R.id.etFileName);
        passwordInput = findViewById(R.id.password);
        ((TextView) findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) PdfPasswordDialog.this.activity.getSystemService("input_method")).hideSoftInputFromWindow(PdfPasswordDialog.this.passwordInput.getWindowToken(), 0);
                // Null only when the field is empty, and that case never reaches the encryption
                // call below, which needs a non-null value.
                String string = PdfPasswordDialog.this.passwordInput.getText().length() > 0 ? PdfPasswordDialog.this.passwordInput.getText().toString() : null;
                if (PdfPasswordDialog.this.passwordInput.getText().length() <= 0) {
                    Activity activity = PdfPasswordDialog.this.activity;
                    Toast.makeText(activity, "Please enter Password", 0).show();
                }
                PrintStream printStream = System.out;
                printStream.println("CustomPasswordPage.onClick.." + PdfPasswordDialog.this.passwordInput.getText().length());
                if (PdfPasswordDialog.this.passwordInput.getText().length() > 0) {
                    if (PdfPasswordDialog.this.callback != null) {
                        // Used as typed: "scan" becomes scan.pdf under the callback's directory
                        // and is stored on the activity as pdfName.
                        String fileName = PdfPasswordDialog.this.nameInput.getText().toString();
                        ShareDetailsActivity.PasswordCallback passwordCallback = (ShareDetailsActivity.PasswordCallback) PdfPasswordDialog.this.callback;
                        ShareDetailsActivity shareActivity = passwordCallback.activity;
                        shareActivity.pdfName = fileName;
                        File pdfFile = new File(passwordCallback.directory, shareActivity.pdfName + ".pdf");
                        // Build an encrypted PDF with one page per image, each page sized to its image
                        // Set when any step fails: nothing is shared then, and the dialog stays open.
                        boolean failed = false;
                        try {
                            // The first image sets the starting page size, so imagePaths must hold
                            // at least one path; an empty array throws an exception that is not
                            // caught here.
                            Document document = new Document(Image.getInstance(shareActivity.imagePaths[0]));
                            try {
                                PdfWriter writer = PdfWriter.getInstance(document,
                                        new FileOutputStream(pdfFile));
                                // In iText's argument order, the fixed byte string is the user
                                // password and the typed text is the owner password. Copying is
                                // allowed, and standard 40-bit encryption is used. Encryption must
                                // be set before document.open.
                                writer.setEncryption("PDF_PASSWORD_PLACEHOLDER".getBytes(), string.getBytes(), PdfWriter.ALLOW_COPY, PdfWriter.STANDARD_ENCRYPTION_40);
                                // Also done on the writer before the document opens, adding XMP
                                // metadata to the file.
                                writer.createXmpMetadata();
                            } catch (DocumentException e) {
                                e.printStackTrace();
                                failed = true;
                            }
                            document.open();
                            for (String path : shareActivity.imagePaths) {
                                Image image = Image.getInstance(path);
                                // Must precede newPage, since a new size only applies to the next
                                // page. Each page then matches its image, and position (0,0) makes
                                // the image fill it.
                                document.setPageSize(image);
                                document.newPage();
                                image.setAbsolutePosition(0.0F, 0.0F);
                                try {
                                    document.add(image);
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    failed = true;
                                }
                            }
                            // Finishes and closes the file even if an image failed to add; the
                            // failed flag decides what follows.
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
                        // Throws IllegalArgumentException if the authority doesn't match a
                        // declared FileProvider or the file lies outside its paths.
                        Uri uri = FileProvider.getUriForFile(shareActivity.getApplicationContext(),
                                "com.example.more_tools.shareFile", pdfFile);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND_MULTIPLE");
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("application/pdf");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // The chooser title comes from a string resource. The success toast
                        // follows the chooser launch, not any result from the receiving app.
                        shareActivity.startActivity(Intent.createChooser(intent, shareActivity.getString(R.string.share_pdf_chooser)));
                        Toast.makeText(shareActivity, " Pdf is Created successfully!", 0).show();
                    }
                    PrintStream printStream2 = System.out;
                    printStream2.println("CustomPasswordPage.onClick111.." + PdfPasswordDialog.this.passwordInput.getText().length());
                    // Reached on success or when no callback is set. A failed build returned
                    // earlier and leaves the dialog showing.
                    PdfPasswordDialog.this.dismiss();
                }
            }
        });
    }
}
