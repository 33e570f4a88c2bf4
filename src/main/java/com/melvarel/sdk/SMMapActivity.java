/*
 * Shows a Google map for the inherited message, with one marker per map marker carrying its title
 * and description. onCreate picks a layout by platform version and requests the map
 * asynchronously; onMapReady stores the map, asks for location permission and adds the markers,
 * and onRequestPermissionsResult turns the my-location layer on or off from the answer.
 */
package com.melvarel.sdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

public class SMMapActivity extends MainActivity implements OnMapReadyCallback {
	GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int contentView = R.layout.activity_map_old;
        // Devices at API 23 or newer get activity_map; older ones keep activity_map_old.
        if(createDeviceManager().getSdkVersion() >= Build.VERSION_CODES.M)
        contentView = R.layout.activity_map;

		setContentLayout(savedInstanceState, contentView);

		MapFragment mapFragment = getMapFragment();
		mapFragment.getMapAsync(this);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu, R.menu.menu_map);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		PermissionManager permissionManager = createPermissionManager();
		String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
		int requestCode = super.getResources().getInteger(R.integer.sm_permission_request_location);
		map = googleMap;

		// The my-location layer is turned on here only when checkAndRequest returns true;
		// otherwise it waits for onRequestPermissionsResult.
		if (permissionManager.checkAndRequest(this, super.findViewById(R.id.map), R.string.sm_permission_explanation_location, permissions, requestCode)) {
			map.setMyLocationEnabled(true);
		}

		map.getUiSettings().setZoomControlsEnabled(true);

		// Without a message or markers the map stays empty, with zoom controls already enabled.
		if (super.message == null) {
			return;
		}

		if (super.message.mapMarkers == null) {
			return;
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (SMMapMarker marker : super.message.mapMarkers) {
			LatLng latLng = new LatLng(marker.latitude, marker.longitude);
			builder.include(latLng);

			map.addMarker(new MarkerOptions()
					.title(marker.title)
					.snippet(marker.description)
					.position(latLng));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		// Items other than home go to the inherited button handler before the inherited selection
		// handling runs.
		handleButtonClick(id);
		return super.callSuperOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Check for granted permission and set the location layer visibility accordingly
		boolean granted = requestCode == super.getResources().getInteger(R.integer.sm_permission_request_location)
				&& grantResults.length > 0
				&& (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED);
		// Granted when the location request code matches and either the coarse or the fine result
		// is granted.
		map.setMyLocationEnabled(granted);
	}

	void setContentLayout(Bundle savedInstanceState, int contentView) {
		super.setupActivity(savedInstanceState, contentView);
	}

	MapFragment getMapFragment() {
		return (MapFragment) getFragmentManager().findFragmentById(R.id.map);
	}

	/**
	 * Package-private factories such as this one let a subclass in the package supply its own
	 * permission and device managers.
	 */
	PermissionManager createPermissionManager() {
		return new PermissionManager();
	}

	DeviceManager createDeviceManager() {
		return new DeviceManager();
	}
}
