package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnovia.byvoicelite.activity.PermissionsActivity;
import com.zalnovia.byvoicelite.activity.WhatToReadActivity;

import java.util.Objects;

/**
 * Dialog click handler that ignores which button was pressed and passes an Intent for
 * PermissionsActivity to the fragment's startActivity call.
 */
public final class PermissionsDialogListener implements DialogInterface.OnClickListener {
    public final WhatToReadActivity.WhatToReadFragment fragment;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
      final WhatToReadActivity.WhatToReadFragment fragment = this.fragment;
      // Throws NullPointerException here if the listener was built with a null fragment.
      Objects.requireNonNull(fragment);
      fragment.startActivity(new Intent(fragment.getContext(), PermissionsActivity.class));
    }

    public PermissionsDialogListener(final WhatToReadActivity.WhatToReadFragment fragment) {
      super();
      this.fragment = fragment;
    }
}
