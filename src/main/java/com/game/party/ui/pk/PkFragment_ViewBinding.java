/*
 * Looks up PkFragment's list and loading views by id under the given root, failing with the field
 * name if either is absent, and sets both to null on unbind.
 */
package com.game.party.ui.pk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;

public class PkFragment_ViewBinding implements Unbinder {
    private PkFragment target;

    public PkFragment_ViewBinding(PkFragment target, View source) {
        this.target = target;

        // The field is named content but is bound to the view with id data.
        target.content = Utils.findRequiredViewAsType(source, R.id.data, "field 'content'", CustomRecyclerView.class);
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    }

    @Override
    public void unbind() {
        PkFragment target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.loading = null;
    }
}
