/*
 * Inflates the OCR result layout and looks up its views by id in the constructor. Lookups are not
 * checked, so any field whose id is absent from the inflated tree is null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.more_tools.R;

/** Binding of fragment_ocr (the OCR result screen). */
public final class FragmentBinding implements ViewBinding {
    public final View root;
    public final ProgressBar progressBar;
    public final Button actionButton;
    public final TextView statusText;
    /** The recognised text; the edit button makes this same field editable (resultEditText). */
    public final TextView resultText;
    public final EditText resultEditText;
    public final TextView emptyView;
    public final View editButton;
    public final View backButton;

    private FragmentBinding(View root) {
        this.root = root;
        progressBar = root.findViewById(R.id.progressBar);
        actionButton = root.findViewById(R.id.actionButton);
        statusText = root.findViewById(R.id.statusText);
        // Both fields point to the one view with id resultText, so that view must be an EditText,
        // and text set through either one shows in both.
        resultEditText = root.findViewById(R.id.resultText);
        resultText = resultEditText;
        emptyView = root.findViewById(R.id.emptyView);
        editButton = root.findViewById(R.id.editButton);
        backButton = root.findViewById(R.id.backButton);
    }

    public static FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true and a parent, inflate returns the parent rather than the layout's own
        // root, so root and every lookup then work on the parent.
        return new FragmentBinding(inflater.inflate(R.layout.fragment_ocr, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
