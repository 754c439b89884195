/*
 * Two separate services share this class. Every file method goes through folder, which checks the
 * mount state and makes the named folder under the app's external files directory. The paired
 * create and get methods build the same "<id>.jpg" name, so a get finds what its create produced.
 * The location table is parsed once from a raw resource into a static list and then searched by
 * code or by name.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.util;

import android.os.Environment;

import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The app's files and its province/city table.
 * <p>
 * Files live in the app's folders on external storage: pictures it takes or makes, copies of
 * homework photos kept under their ids, captures made for sharing, and the advertisement image.
 * While external storage is not mounted there is no folder, and the methods answer null (or an
 * empty path).
 * <p>
 * The table (res/raw/locations.json) lists provinces with their cities by code; a municipality
 * lists its districts as its cities.
 */
public class FileUtils {

    /**
     * Filled on the first getLocations call and kept for the life of the process; it is guarded by
     * the class lock.
     */
    private static ArrayList<LocationBean> locations;

    /** A new picture file, named for the moment it is made; null without storage. */
    public static File createImageFile() {
        return createImageFile("IMG");
    }

    /** A new picture file whose name starts with prefix; null without storage. */
    public static File createImageFile(String prefix) {
        File dir = folder(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        // Milliseconds in the name keep pictures made within the same second apart, as in
        // "IMG_20240305_140709_123.jpg"; Locale.US keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // Only names the file; nothing is written to disk here.
        return new File(dir, prefix + "_" + stamp + ".jpg");
    }

    /** The kept copy of a homework photo, or null when there is none. */
    public static File getPhotoFile(String photoId) {
        return existing(folder("photos"), photoId);
    }

    /** Where to keep the copy of a homework photo taken here; null without storage. */
    public static File createPhotoFile(String photoId) {
        File dir = folder("photos");
        // Builds the same name that getPhotoFile looks for; nothing is written here, and a copy
        // already kept would have this same path.
        return dir == null ? null : new File(dir, photoId + ".jpg");
    }

    /** The capture made earlier to share a homework photo, or null when there is none. */
    public static File getShareFile(String photoId) {
        return existing(folder("share"), photoId);
    }

    /** Where to write the capture that shares a homework photo; null without storage. */
    public static File createShareFile(String photoId) {
        File dir = folder("share");
        return dir == null ? null : new File(dir, photoId + ".jpg");
    }

    /** Where the advertisement image with this id is kept; empty without storage. */
    public static String getAdvertisePath(int id) {
        File dir = folder("advertise");
        // Example: id 7 gives ".../advertise/advertise_7.jpg"; the path is given whether or not
        // the file exists.
        return dir == null ? "" : new File(dir, "advertise_" + id + ".jpg").getAbsolutePath();
    }

    /** The provinces, each with its cities, in table order. */
    public static synchronized ArrayList<LocationBean> getLocations() {
        // synchronized keeps two threads from parsing the table twice; later calls return the same
        // list, so any change to it is seen by every caller.
        if (locations == null) {
            try (Reader reader = new InputStreamReader(BaseAppLike.getAppContext().getResources()
                    .openRawResource(R.raw.locations), Charset.forName("UTF-8"))) {
                locations = new Gson().fromJson(reader, new TypeToken<ArrayList<LocationBean>>() {
                }.getType());
            } catch (java.io.IOException e) {
                // The failure escapes as an unchecked exception and locations stays null, so the
                // next call reads the table again.
                throw new IllegalStateException("location table unreadable", e);
            }
        }
        return locations;
    }

    /** The names of a province and one of its cities, by their codes; null when either is unknown. */
    public static LocationBean.LocationPair getLocationPair(String provinceCode, String cityCode) {
        for (LocationBean province : getLocations()) {
            // The first province with this code decides: if its cities lack cityCode, the answer
            // is null, and later provinces are not searched.
            if (province.getId().equals(provinceCode)) {
                for (LocationBean.CityBean city : province.getCity()) {
                    if (city.getId().equals(cityCode)) {
                        return new LocationBean.LocationPair(province.getName(), city.getName());
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * The codes of a province and one of its cities, by the names a location fix gives. A city
     * the province does not list is looked for under the district's name (a municipality lists
     * its districts). Null when the province, or both names, are unknown.
     */
    public static LocationBean.LocationCodePair getLocationPair(String provinceName, String cityName, String districtName) {
        for (LocationBean province : getLocations()) {
            // Example: when a municipality's city name from the fix is not among its listed
            // districts, the district name is tried; equals with a null name is false, so a null
            // cityName falls back to the district too.
            if (province.getName().equals(provinceName)) {
                String cityCode = cityCode(province, cityName);
                if (cityCode == null) {
                    cityCode = cityCode(province, districtName);
                }
                return cityCode == null ? null : new LocationBean.LocationCodePair(province.getId(), cityCode);
            }
        }
        return null;
    }

    private static String cityCode(LocationBean province, String name) {
        for (LocationBean.CityBean city : province.getCity()) {
            if (city.getName().equals(name)) {
                return city.getId();
            }
        }
        return null;
    }

    private static File existing(File dir, String id) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, id + ".jpg");
        // Only an existing file is given, so null means either that storage is missing or that
        // there is no copy yet.
        return file.exists() ? file : null;
    }

    /** The app's folder of this name on external storage, made if missing; null without storage. */
    private static File folder(String name) {
        // Unmounted storage answers null before getExternalFilesDir is asked.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = BaseAppLike.getAppContext().getExternalFilesDir(name);
        // getExternalFilesDir can itself give null, and a path that is not a folder and cannot be
        // made one also gives null.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        return dir;
    }
}
