/*
 * Base fragment that inflates getLayoutId() in onCreateView, runs initView and then initListeners
 * on the new view, and registers with EventBus2. That registration is undone in onDestroyView. The
 * loading dialog is created and initData runs in onActivityCreated, so initData always sees the
 * built view. Permission results are forwarded to EasyPermissions.
 */
package ixbevio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.EventBus2;
import unnamed.LoadingDialog;
import unnamed.PermissionRequester;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseFragment extends Fragment {

    public LoadingDialog loadingHelper = null;
    public Context activity;

    // Acts only when some listed permission is permanently denied. hasAsked is checked before
    // markAsked, so settings open only if no record exists yet for the hash of the fragment's
    // class name; the record is set afterwards either way.
    public final void goToSettingsIfDenied(Fragment fragment, @NonNull List<String> permissions) {
        if (EasyPermissions.somePermissionPermanentlyDenied(fragment, permissions)) {
            boolean isShare = PermissionRequester.hasAsked(fragment.getClass().getName().hashCode());
            if (!isShare)
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", this.getActivity().getPackageName(), null)), 107);
            PermissionRequester.markAsked(fragment.getClass().getName().hashCode());
        }
    }

    public abstract int getLayoutId();

    public void initView(View view) {

    }

    public void initListeners(View view) {

    }

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String hot_tag = getClass().getSimpleName() + ":----onCreate----";
        // Cached at creation; it is null if the fragment is not yet attached.
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout params on the layout's root are not resolved
        // against the container.
        View view = inflater.inflate(getLayoutId(), null);

        initView(view);
        initListeners(view);
        EventBus2.register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadingHelper stays null until this point, so helpers used earlier must check for null.
        loadingHelper = new LoadingDialog(getActivity());
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus2.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
