package it.dramefen.library;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 2131886180;
    public static final int define_qrcardparsing = 2131886348;
    public static final int library_qrcardparsing_author = 2131886525;
    public static final int library_qrcardparsing_authorWebsite = 2131886526;
    public static final int library_qrcardparsing_classPath = 2131886527;
    public static final int library_qrcardparsing_isOpenSource = 2131886528;
    public static final int library_qrcardparsing_libraryDescription = 2131886529;
    public static final int library_qrcardparsing_libraryName = 2131886530;
    public static final int library_qrcardparsing_libraryVersion = 2131886531;
    public static final int library_qrcardparsing_libraryWebsite = 2131886532;
    public static final int library_qrcardparsing_licenseId = 2131886533;
    public static final int library_qrcardparsing_repositoryLink = 2131886534;
  }
}
