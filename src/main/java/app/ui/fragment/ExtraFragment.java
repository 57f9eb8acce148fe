package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.session.UserSession;

/** The DMR tab; shows its title from the settings (its money-transfer screens are not part of this app's build). */
public class ExtraFragment extends b.j.a.d_2 {
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(e());
        title.setText(new UserSession(e()).getImpsDmrName());
        return title;
    }
}
