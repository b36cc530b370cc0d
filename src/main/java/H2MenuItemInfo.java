import javax.swing.Action;
import javax.swing.Icon;

/**
 * Describes one entry of a flat menu layout; SubMenuBegin and SubMenuEnd entries bracket the
 * entries of a nested menu.
 */
public class H2MenuItemInfo {
	// Counter used for associating unique values with the type constants below.
	private static int Count = 0;

	// Types
	public static final int Unknown      = Count++; // get the current count, then increment the count
	/**
	 * Static initializers run in order, so the types are 0 to 4: Unknown 0, MenuItem 1, Separator
	 * 2, SubMenuBegin 3, SubMenuEnd 4. Reordering these lines changes the values.
	 */
	public static final int MenuItem     = Count++;
	public static final int Separator    = Count++;
	public static final int SubMenuBegin = Count++;
	public static final int SubMenuEnd   = Count++;

	// Data members
	private int    type     = Unknown;
	private String label    = "";
	/**
	 * A space means no mnemonic; the layout manager skips setMnemonic for it.
	 */
	private char   mnemonic = ' ';
	private Icon   icon     = null;
	private Action action   = null;
	private String id;

	// Constructors
	public H2MenuItemInfo(int _type, String _label, char _mnemonic, Icon _icon, Action _action) {
		type = _type; label = _label; mnemonic = _mnemonic; icon = _icon; action = _action;
	}
	public H2MenuItemInfo(int _type, String _label, char _mnemonic, Icon _icon, Action _action, String _id) {
		type = _type; label = _label; mnemonic = _mnemonic; icon = _icon; action = _action; id = _id;
	}
	/**
	 * For Separator and SubMenuEnd, where only the type matters; label stays "" and mnemonic stays
	 * a space.
	 */
	public H2MenuItemInfo(int _type) {
		type = _type;
	}

	// Getters are accessible to everyone.
	public int getType() {return type;}
	public String getLabel() {return label;}
	public char getMnemonic() {return mnemonic;}
	public Icon getIcon() {return icon;}
	public Action getAction() {return action;}
	public String getId() {return id;}
	public void setId(String id) {this.id = id;}
}
