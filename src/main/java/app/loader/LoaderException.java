/*
 * Checked exception whose message comes from a fixed error code, giving "LoaderException{Package
 * not available}".
 */
package app.loader;

public final class LoaderException extends Exception {
    private final int errorCode = 1;

    @Override
    public final String getMessage() {
        String errorMessage;
        // errorCode is always 1, so the default branch is not reached.
        switch(this.errorCode) {
            case 1:
                errorMessage = "Package not available";
                break;
            default:
                errorMessage = "Unknown error";
        }
        return String.format("LoaderException{%s}", errorMessage);
    }
}
