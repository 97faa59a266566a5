// Outside the build: lines of src/main/java/com/app/webview/Helpers/ShareHelper.java replaced or unused (the old download worker, now unnamed/ShareOrTokenTask case 2), moved unchanged.
        new Thread(() -> shareWithDownloadedImage(uri, context, intent, append, androidPackage, text, chooserTitle)).start();
    private static void shareWithDownloadedImage(Uri uri, AppCompatActivity context, Intent intent, Object append, final String androidPackage, final String text, final String chooserTitle){
        Uri shareUri = downloadImageURL(uri, context);
        if( shareUri != null ){
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            // A Boolean append skips the text outright. A String[] skips it when any entry occurs
            // in the lower-cased package name, so entries must be lower case. Example: "whatsapp"
            // matches "com.whatsapp".
            Boolean skipText = false;
            if( append instanceof Boolean ) {
                skipText = (Boolean) append;
            }
            else if( append instanceof String[] && !TextUtils.isEmpty(androidPackage) ){
                String[] someStrings = (String[])append;
                for (String someString : someStrings) {
                    if( androidPackage.toLowerCase().indexOf(someString) >= 0 ) {
                        skipText = true;
                    }
                }
            }
            if(!skipText) intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        else if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (TextUtils.isEmpty(androidPackage)) {
            intent = Intent.createChooser(intent, (TextUtils.isEmpty(chooserTitle) ? "Share to..." : chooserTitle));
        } else {
            intent.setPackage(androidPackage);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utils.recordException(e);
        }
    }

    private static Uri downloadImageURL(Uri uri, AppCompatActivity context){
        Uri imageUri = null;
        try {
            Bitmap mVectorDrawable = Utils.getBitmapFromURL(uri.toString());
            imageUri = getBitmapLocalURI(context, mVectorDrawable);
        }
        catch (Throwable e){
            Log.e("Intent", "Error downloading image " + e);
            FirebaseCrashlytics.getInstance().setCustomKey("URL", uri.toString());
            Utils.recordException(e);
        }
        return imageUri;
    }

    private static Uri getBitmapLocalURI(AppCompatActivity context, Bitmap bitmap){
            Utils.recordException(e);
