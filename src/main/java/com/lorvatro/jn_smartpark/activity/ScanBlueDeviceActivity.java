/*
 * Lists nearby Bluetooth devices found by classic discovery. Setup builds the list and then
 * requests fine location permission through PermissionUtils. Once permission is granted, discovery
 * starts at once if Bluetooth is on; otherwise the system enable dialog is shown, and discovery
 * starts when it returns RESULT_OK. A broadcast receiver registered just before discovery adds
 * each newly found device and skips addresses already listed. onDestroy cancels discovery and
 * unregisters the receiver.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.BlueDeviceAdapter;
import com.lorvatro.jn_smartpark.bean.BlueTooth;
import com.lorvatro.jn_smartpark.utils.PermissionUtils;
import com.lorvatro.jn_smartpark.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//搜索附近的蓝牙设备
@EActivity(R.layout.activity_scan_blue_device)
public class ScanBlueDeviceActivity extends Activity {
    /**
     * Request code for the system enable-Bluetooth dialog, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    @ViewById
    TextView tvTitle, tvNoData;
    @ViewById
    RecyclerView rvBlueDevice;

    private BluetoothAdapter bluetoothAdapter;
    private BlueDeviceAdapter adapter;
    /**
     * Shared by the receiver and the adapter; entries are unique by MAC address.
     */
    private List<BlueTooth> devices = new ArrayList<>();
    /**
     * Only startDiscovery sets this, so onDestroy unregisters the receiver only if it was
     * registered. Unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private boolean isRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so it can change
            // the list and the views directly.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            for (BlueTooth blueTooth : devices) {
                // A device already in the list is ignored, so repeated reports of one address add
                // only one row.
                if (blueTooth.getMac().equals(device.getAddress())) {
                    return;
                }
            }
            // getName can be null for a device that has no name; it is stored as given.
            devices.add(new BlueTooth(device.getName(), device.getAddress()));
            tvNoData.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(devices);
        }
    };

    @AfterViews
    void init() {
        tvTitle.setText("蓝牙设备");
        rvBlueDevice.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlueDeviceAdapter(devices, this);
        rvBlueDevice.setAdapter(adapter);
        rvBlueDevice.addItemDecoration(new DividerItemDecoration(this));

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the permission request is skipped, so mPermissionGrant, which uses
        // bluetoothAdapter, is never reached.
        if (bluetoothAdapter == null) {
            tvNoData.setText("本机没有蓝牙设备");
            return;
        }
        //搜索蓝牙设备需要定位权限
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_ACCESS_FINE_LOCATION, mPermissionGrant);
    }

    PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if (bluetoothAdapter.isEnabled()) {
                startDiscovery();
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's answer to PermissionUtils, which calls mPermissionGrant when the
        // permission is granted.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                startDiscovery();
            } else {
                // Declining leaves the receiver unregistered and the list empty.
                tvNoData.setText("请先打开蓝牙");
            }
        }
    }

    private void startDiscovery() {
        // The receiver is registered before discovery starts so that no ACTION_FOUND broadcast is
        // missed.
        registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        isRegistered = true;
        tvNoData.setText("正在搜索蓝牙设备…");
        bluetoothAdapter.startDiscovery();
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegistered) {
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(receiver);
        }
    }
}
