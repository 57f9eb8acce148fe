/*
 * The whole view is one TextView built in code, with no layout. The text is read from a new
 * UserSession each time onCreateView runs, so it reflects the settings saved at that moment.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.session.UserSession;

import androidx.fragment.app.Fragment;

/** The IMPS tab; shows its title from the settings (its money-transfer screens are not part of this app's build). */
public class CardFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText(new UserSession(getActivity()).getSpName());
        return title;
    }
}
