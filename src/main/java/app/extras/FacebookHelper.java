/*
 * Recognises app links to Facebook pages and groups by a fixed URL prefix and turns them into web
 * addresses when the Facebook app is not installed. toFacebookUrl returns the link unchanged when
 * the app is present. Otherwise it builds a page or group address from the link's query
 * parameters, or returns null for any other form.
 */
package app.extras;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class FacebookHelper {
    public static boolean isFacebookUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.startsWith("https://www.app-links.example/go/fb")) {
            return true;
        }
        return false;
    }

    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        // Installation is decided solely by whether PackageManager throws NameNotFoundException
        // for the package name.
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public static String toFacebookUrl(Context context, String url) {
        if (isFacebookInstalled(context))
            return url;

        Uri uri = Uri.parse(url);
        // indexOf above 0 needs the marker after the first character; the page form reads the
        // pagename parameter and the group form reads group.
        if (url.indexOf("/go/fb?page")>0) {
            return "https://www.facebook.com/" + uri.getQueryParameter("pagename");
        }
        else if (url.indexOf("/go/fb?group")>0) {
            return "https://www.facebook.com/groups/" + uri.getQueryParameter("group");
        }
        return null;
    }

    public static boolean isFacebookInstalled(Context context) {
        return isPackageInstalled(context, "com.facebook.katana");
    }


}
