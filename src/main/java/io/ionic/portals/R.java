package io.ionic.portals;

/** @noinspection ALL*/
public final class R {
  private R() {}

  /** @noinspection ALL*/
  public static final class attr {

    public static int portalId = 0x7f040494;

    private attr() {}
  }

  /** @noinspection ALL*/
  public static final class drawable {
    public static int ic_portals_logo = 0x7f080793;

    private drawable() {}
  }

  /** @noinspection ALL*/
  public static final class id {
    public static int portalsLogo = 0x7f0a02a6;
    public static int unregisteredLink = 0x7f0a0385;
    public static int unregisteredText = 0x7f0a0386;
    public static int unregisteredTitle = 0x7f0a0387;
    public static int webview = 0x7f0a039c;

    private id() {}
  }

  /** @noinspection ALL*/
  public static final class layout {
    public static int fragment_portal = 0x7f0d004d;
    public static int fragment_unregistered = 0x7f0d004e;

    private layout() {}
  }

  /** @noinspection ALL*/
  public static final class string {
    public static int invalid_portals_key = 0x7f13013d;
    public static int logo_content_description = 0x7f130140;
    public static int unregistered_link = 0x7f130203;
    public static int unregistered_text = 0x7f130204;
    public static int unregistered_title = 0x7f130205;

    private string() {}
  }

  /** @noinspection ALL*/
  public static final class styleable {
    /**
     * Attributes that can be used with a {@link #PortalView}.
     *
     * <p>Includes the following attributes:
     *
     * <table>
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * </tr>
     * <tr>
     * <td>{@link io.ionic.portals.R.attr#portalId}</td>
     * </tr>
     * </table>
     * @see io.ionic.portals.R.attr#portalId
     */
    public static int[] PortalView = {0x7f040494};

    /**
     * <p>This symbol is the offset where the {@link
     * io.ionic.portals.R.attr#portalId} attribute's value can be found in the
     * {@link #PortalView} array.
     *
     * @attr name io.ionic.portals:portalId
     */
    public static int PortalView_portalId = 0;

    private styleable() {}
  }
}
