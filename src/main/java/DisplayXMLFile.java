import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.JDOMException;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

/**
 * This class displays an XML source file as a tree view.
 */

public class DisplayXMLFile extends H2FrameTransient {

	Container content_pane; // Panel for the components

	String xml_file_name;

	Document document;

	JObjectBrowser.ObjTree tree;

	DefaultTreeModel treeModel;

	TreeCellRenderer renderer;

	JScrollPane treeView;

	SAXBuilder builder;

	H2PopupMenu popup;

	// All the lovely types:
	static int type_index = 0;

	static int TYPE_UNKNOWN = type_index++;

	static int TYPE_ELEMENT = type_index++;

	static int TYPE_ATTR = type_index++;

	static int TYPE_TEXT = type_index++;

	static int TYPE_CDATA = type_index++;

	static int TYPE_ENTITYREF = type_index++;

	static int TYPE_ENTITY = type_index++;

	static int TYPE_PROCINSTR = type_index++;

	static int TYPE_COMMENT = type_index++;

	static int TYPE_DOCUMENT = type_index++;

	static int TYPE_DOCTYPE = type_index++;

	static int TYPE_DOCFRAGMENT = type_index++;

	static int TYPE_NOTATION = type_index++;

	String last_search_str;

	int m_tree_row;

	boolean show_attribute_toggle = true;

	/**
	 * Constructor
	 */
	public DisplayXMLFile(String title_string, String file_name) {

		setTitle(title_string);

		// Set up the icon for the view:
		setIconImage(Image_Font.XMLIcon.getImage());

		// Get the content pane from the frame:
		content_pane = getContentPane();

		// Get the XML file name.
		xml_file_name = file_name;

		// Create and add the components:
		if (init() == false)
			return;

		// Add Window Listener
		addWindowListener(new WindowAdapter() {

			// This method gets fired when a window is closed.
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// Add a key binding for find in the tree view:
		getRootPane()
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(
						KeyStroke.getKeyStroke(KeyEvent.VK_F,
								ActionEvent.CTRL_MASK), "find_string_action");
		getRootPane().getActionMap().put("find_string_action",
				new find_string_action());

		setVisible(true);
	}

	/**
	 * Parses the XML file, creates the tree component and adds it to the frame
	 */
	public boolean init() {

		// External general and parameter entities are turned off, so parsing never loads content
		// named by entity declarations; the same builder is reused on refresh.
		builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			document = builder.build(xml_file_name);

			// Build the tree:
			build_tree();

			treeView = new JScrollPane(tree);
			content_pane.add("Center", treeView);

			return true;

		} catch (JDOMException ex) { // indicates a well-formedness error
			ex.printStackTrace();
			new JDialogInfo("Display Tree View From XML File Failed",
					xml_file_name + " is not well-formed.\n" + ex.toString());

		} catch (Exception ex) {
			ex.printStackTrace();
			new JDialogInfo("Display Tree View From XML File Failed",
					ex.toString());
		}

		return false;

	}

	public void build_tree() {
		// Set up the JTree component.
		treeModel = createTreeModel();

		tree = new JObjectBrowser.ObjTree(treeModel);
		// Turn on large model flag for more efficient processing
		tree.setLargeModel(true);
		renderer = new TreeCellRenderer();
		renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
		renderer.setOpenIcon(Image_Font.OpenedFolderIcon);

		// set lines between the elements:
		tree.putClientProperty("JTree.lineStyle", "Angled");

		tree.setCellRenderer(renderer);

		tree.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeCollapsed(TreeExpansionEvent e) {
			}

			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				ObjectNode node = (ObjectNode) path.getLastPathComponent();
				// Children are loaded lazily on first expansion; nodeStructureChanged tells the
				// view about the children added by explore.
				if (node.isExplored() == false) {
					// After a refresh, tree and treeModel are replaced together, so this re-reads
					// the current model from the tree that fired the event.
					treeModel = (DefaultTreeModel) tree.getModel();
					node.explore();
					treeModel.nodeStructureChanged(node);
				}
			}
		});

		// To make the regular popup get registered.
		register_popup();
	}

	/**
	 * Creates the data model for the tree from the XML document
	 */
	public DefaultTreeModel createTreeModel() {

		// This node is synthetic: it has no document object, and its children are filled from the
		// document field.
		ObjectNode rootNode = new ObjectNode("Document", null, TYPE_DOCUMENT,
				null);
		// Set to true so no delay for the document node.
		rootNode.setRootFlag();

		// First, load up the data model with the top-level elements.
		rootNode.explore();

		// explore() runs before the model exists, so no model events are needed here.
		treeModel = new DefaultTreeModel(rootNode);

		return treeModel;
	}

	// All the actions for the popup menu items.
	Action[] tree_actions = { new find_string_action(),
			new refresh_tree_action(), new expand_tree_action(),
			new show_attribute_toggle_action() };

	// ======================
	// All the tree actions:
	// ======================
	class expand_tree_action extends AbstractAction {
		public expand_tree_action() {
			super(" Fully Expand The Tree View", Image_Font.OpenFileIcon);
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// Expanding a row adds its children as new rows, so the count grows as the loop
				// runs; a fixed upper bound is used, and out-of-range rows are caught and ignored.
				int row_count = 900000;
				for (int j = 0; j <= row_count; j++)
					tree.expandRow(j);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Marks every row whose node name contains find_str, walking the model in preorder. Only the
	 * children of expanded nodes are visited, because only they are shown as rows.
	 */
	private void search_tree(ObjectNode node, String find_str,
			boolean case_search) {
		// First, check if the current node text contains the search string.
		if (case_search) {
			// search like "Word" not like "word".
			if (node.m_node_name.indexOf(find_str) >= 0) {
				tree.addSelectionRow(m_tree_row);
			}
		} else { // search word like this: WORD, word, WoRd, ...
			// Lower-cased once here so that the child checks below and the recursive calls compare
			// against the same lowered string.
			find_str = find_str.toLowerCase();
			if (node.m_node_name.toLowerCase().indexOf(find_str) >= 0) {
				tree.addSelectionRow(m_tree_row);
			}
		}

		if (!tree.isExpanded(new TreePath(node.getPath())))
			return;
		int count = node.getChildCount();
		for (int i = 0; i < count; i++) {
			ObjectNode child_node = (ObjectNode) node.getChildAt(i);
			// Each child is checked here and then again at the top of its recursive call, so a
			// matching child has its row added twice; selection is a set, so the repeat has no
			// visible effect.
			m_tree_row++;
			if (case_search) {
				if (child_node.m_node_name.indexOf(find_str) >= 0) {
					tree.addSelectionRow(m_tree_row);
				}
			} else {
				if (child_node.m_node_name.toLowerCase().indexOf(find_str) >= 0) {
					tree.addSelectionRow(m_tree_row);
				}
			}
			// Use recursion to search down the tree from the child node.
			search_tree(child_node, find_str, case_search);
		}
	}

	class find_string_action extends AbstractAction {
		public find_string_action() {
			super(" Find The String On The Tree View", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event) {
			// Set up the input dialog:
			Input_Dialog dialog = new Input_Dialog(
					"Find A String in The Editor ", null,
					"Enter the search string:");
			if (last_search_str != null) {
				dialog.setText(last_search_str);
			} else {
				dialog.setText("");
			}

			// Turn one/both on/off:
			dialog.showDirectionCheckbox(true);
			dialog.showCaseCheckbox(true);

			// Set none/one/both on:
			dialog.checkDirectionCheckbox(false);
			dialog.checkCaseCheckbox(false);

			dialog.showDialog();

			if (dialog.buttonHit != 0)
				return; // no search

			String find_str = dialog.getText();
			if (find_str == null || find_str.length() == 0)
				return; // no search

			// Remember the last search
			boolean case_search = dialog.isCaseCheckboxChecked();
			last_search_str = find_str;

			ObjectNode root_node = (ObjectNode) treeModel.getRoot();
			// Throws if the document had no top-level element, because the root would then have no
			// children.
			root_node = (ObjectNode) root_node.getChildAt(0); // the real root.
			// root_node is like the first child.
			m_tree_row = 1;
			tree.clearSelection();
			search_tree(root_node, find_str, case_search);
		}
	}

	class refresh_tree_action extends AbstractAction {
		public refresh_tree_action() {
			super(" Refresh         The Tree View", Image_Font.RefreshIcon);
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// A refresh re-parses the file from disk and builds a brand new tree and model;
				// the old expansion state and selection are discarded.
				document = builder.build(xml_file_name);

				// Build the tree:

				build_tree();

				// The new tree must be put into the existing scroll pane, because build_tree only
				// creates the component.
				treeView.setViewportView(tree);
			} catch (JDOMException ex) { // indicates a well-formedness error
				ex.printStackTrace();
				new JDialogInfo("Display Tree View From XML File Failed",
						xml_file_name + " is not well-formed.\n"
								+ ex.toString());

			} catch (Exception ex) {
				ex.printStackTrace();
				new JDialogInfo("Display Tree View From XML File Failed",
						ex.toString());
			}
		}
	}

	class show_attribute_toggle_action extends AbstractAction {
		public show_attribute_toggle_action() {
			super(" Show Or Hide Attributes Toggle", Image_Font.ParseIcon);
		}

		public void actionPerformed(ActionEvent event) {
			if (show_attribute_toggle) {
				show_attribute_toggle = false;
			} else {
				show_attribute_toggle = true;
			}
		}
	}

	public void register_popup() {
		// Set up the popup menus:
		popup = new H2PopupMenu();
		popup.setOpaque(false);
		popup.setBackground(Color.BLACK);
		for (int i = 0; i < tree_actions.length; i++) {
			popup.add(tree_actions[i]);

			// Add line except for the last one.
			if (i < tree_actions.length - 1) {
				popup.add(new JSeparator());
			}
		}

		int n = popup.getComponentCount();
		for (int i = 0; i < n; i++) {
			popup.getComponent(i).setBackground(Color.WHITE);
		}

		tree.add(popup);
		tree.setPopupMenu(popup);

		MouseAdapter table_mouse_adapter = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Right button release opens the popup at the click point relative to the tree.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
					tree.getPopupMenu().show(tree, e.getX(), e.getY());
				}
			}
		};
		tree.addMouseListener(table_mouse_adapter);

	}

	/**
	 * Custom node in the JTree to represent an XML object
	 */
	class ObjectNode extends DefaultMutableTreeNode {

		private boolean explored = false;

		private String m_node_name = null;

		private boolean has_child = false;

		private boolean isRoot = false;

		private int m_type = TYPE_UNKNOWN;

		private ObjectNode m_parent_node = null;

		private Object m_doc_object; // Document, element, text, CDATA... etc.

		public ObjectNode(String node_name, ObjectNode parent, int type,
				Object doc_obj) {
			m_type = type;
			m_parent_node = parent;
			m_node_name = node_name;
			m_doc_object = doc_obj;

			// Only elements and documents can have children. Every other XML object is shown as a
			// leaf, so the renderer below picks its icon by type.
			if (type == TYPE_ELEMENT || type == TYPE_DOCUMENT) {
				has_child = true;

			} else {
				has_child = false;
			}
		}

		public void setRootFlag() {
			isRoot = true; // the root lists the document's top-level elements
			has_child = true;

		}

		public String toString() {
			return m_node_name;
		}

		public boolean getAllowsChildren() {
			return has_child;
		}

		public boolean isLeaf() {
			return !has_child;
		}

		public boolean isExplored() {
			return explored;
		}

		public void explore() {

			// The root has no document object of its own, so it lists the top-level content of the
			// whole document, keeping only Element entries and skipping comments and processing
			// instructions at that level.
			if (isRoot && !isExplored()) {
				explored = true;
				// If we have child(ren),
				List children = document.getContent();
				Iterator iterator = children.iterator();
				while (iterator.hasNext()) {
					Object child = iterator.next();
					if (child instanceof Element) {
						Element element = (Element) child;
						ObjectNode element_node = new ObjectNode(
								"Element: " + element.getName(), this,
								TYPE_ELEMENT, child);
						add(element_node);
					}
				}
			} else { // Not root node.
				// Children are built only once per node: explored stays true afterwards, so
				// toggling attributes takes effect only on nodes not yet expanded, or after a
				// refresh.
				if (isExplored() == false) {
					// The node lists the children of its own document object into itself; the
					// stored parent argument is not used by listNodes.
					listNodes(m_doc_object, m_parent_node);
					explored = true;
				}
			}
		}

		public void listNodes(Object o, ObjectNode parent_node) {
			if (o instanceof Document) {
				ObjectNode node;
				node = new ObjectNode("Document", this, TYPE_DOCUMENT, o);
				add(node);

			} else if (o instanceof Element) {
				Element element = (Element) o;
				// Attribute list:
				if (show_attribute_toggle) {
					List attr_children = element.getAttributes();
					Iterator iterator = attr_children.iterator();
					while (iterator.hasNext()) {
						Attribute child = (Attribute) iterator.next();
						ObjectNode attribute_node = new ObjectNode(
								"Attribute: " + child.getName() + " = "
										+ child.getValue(), this, TYPE_ATTR,
								child);
						add(attribute_node);
					}
				}

				// Element or text list:
				List children = element.getContent();
				Iterator iterator = children.iterator();
				while (iterator.hasNext()) {
					Object child = iterator.next();
					if (child instanceof Element) {
						ObjectNode element_node = new ObjectNode("Element: "
								+ ((Element) child).getName(), this,
								TYPE_ELEMENT, child);
						add(element_node);
					} else if (child instanceof Comment) {
						ObjectNode comment_node = new ObjectNode("Comment: "
								+ ((Comment) child).getText(), this,
								TYPE_COMMENT, child);
						add(comment_node);
					} else if (child instanceof CDATA) {
						ObjectNode cdata_node = new ObjectNode("CDATA: "
								+ ((CDATA) child).getText(), this, TYPE_CDATA,
								child);
						add(cdata_node);
					} else if (child instanceof Text) {
						String temp_str = ((Text) child).getText();
						// Whitespace-only text, such as indentation between tags, is dropped.
						// Without this check every line break would become a node.
						if (temp_str != null && temp_str.trim().length() > 0) {
							ObjectNode text_node = new ObjectNode("Text: "
									+ ((Text) child).getText(), this,
									TYPE_TEXT, child);
							add(text_node);
						}
					} else if (child instanceof EntityRef) {
						ObjectNode entity_ref_node = new ObjectNode(
								"Entity Reference: "
										+ ((EntityRef) child).getValue(), this,
								TYPE_ENTITYREF, child);
						add(entity_ref_node);
					} else if (child instanceof ProcessingInstruction) {
						ObjectNode processing_instruction_node = new ObjectNode(
								"Processing Instruction: "
										+ ((ProcessingInstruction) child)
												.getValue(), this,
								TYPE_PROCINSTR, child);
						add(processing_instruction_node);
					} else {
						// Anything not matched above, such as a DocType, still gets a visible node
						// so that no content is silently lost.
						ObjectNode node = new ObjectNode("Unexpected Type: ",
								this, TYPE_UNKNOWN, child);
						add(node);
					}
				}
			}
		}

		public void refresh() {

		}

		public int getType() {
			return m_type;
		}

		public String getNodeName() {
			return m_node_name;
		}

	} // end of ObjectNode

	/**
	 * Sets the rendering icons on the tree
	 */
	public class TreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			// Only leaves get type icons; branches keep the open and closed folder icons set in
			// build_tree.
			if (leaf) {
				try {
					ObjectNode cell = (ObjectNode) value;
					Icon icon = null;

					if (cell.getType() == TYPE_COMMENT) {
						icon = Image_Font.DefaultIcon;
					} else if (cell.getType() == TYPE_TEXT) {
						icon = Image_Font.EditSelectAllIcon;
					} else if (cell.getType() == TYPE_CDATA) {
						icon = Image_Font.VertResultIcon;
					} else if (cell.getType() == TYPE_ATTR) {
						icon = Image_Font.ForeignKeyIcon;
					} else if (cell.getType() == TYPE_PROCINSTR) {
						icon = Image_Font.ProcedureIcon;
					} else if (cell.getType() == TYPE_ENTITY) {
						icon = Image_Font.TableIcon;
					} else if (cell.getType() == TYPE_ENTITYREF) {
						icon = Image_Font.TriggerIcon;
					} else {
						icon = Image_Font.ViewIcon;
					}

					if (null != icon)
						setIcon(icon);

				} catch (Exception e) {
				}
			}

			return this;
		}
	} // end of TreeCellRenderer.
} // end of DisplayXMLFile
