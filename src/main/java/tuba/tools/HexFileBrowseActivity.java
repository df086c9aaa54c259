package tuba.tools;

/**
 * The chooser that the compare screen opens; it behaves as the plain file browser.
 */
public class HexFileBrowseActivity extends FileBrowserActivity {
}
