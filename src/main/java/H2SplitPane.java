/*
 * Extends JSplitPane with a 4-pixel divider and a toggle that hides or reshows one side. The
 * divider position from before hiding is saved so that showing the side again restores it. Two
 * switches turn an ID into that side's component and into the opposite one.
 */
import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * H2SplitPane
 * 
 */
public class H2SplitPane extends JSplitPane
{
	
	/**
	 * JSplitPane treats top and left as the same slot, and bottom and right as the same slot, so
	 * TOP_COMPONENT and LEFT_COMPONENT toggle the same component.
	 */
	static final int		TOP_COMPONENT = 0;
	static final int		BOTTOM_COMPONENT = 1;
	static final int		LEFT_COMPONENT = 2;
	static final int		RIGHT_COMPONENT = 3;
	
	/**
	 * Divider position restored on reshow. It is 100 until the first hide saves a real value.
	 */
	private int				m_oldDividerLocation = 100;
	
	/**
	 * Default Constructor
	 */
	public H2SplitPane()
	{
		init();
	}
	
	/**
	 * Constructor
	 */
	public H2SplitPane(int newOrientation)
	{
		super(newOrientation);
		init();
	}
	
	/**
	 * Constructor
	 */
	public H2SplitPane(int newOrientation, boolean newContinuousLayout)
	{
		super(newOrientation, newContinuousLayout);
		init();
	}
	
	/**
	 * Constructor
	 */
	public H2SplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent)
	{
		super(newOrientation, newLeftComponent, newRightComponent);
		init();
	}
	
	/**
	 * Constructor
	 */
	public H2SplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent,
		Component newRightComponent)
	{
		super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
		init();
	}
	
	/**
	 *  All constructers in this class must call init().
	 */
	private void init()
	{
		setDividerSize(4);
	}
	
	public void toggleComponent(int componentID)
	{
		
		Component c = componentIDToComponent(componentID);
		if (null != c)
		{
			// Showing restores the saved divider position. Hiding saves the current position
			// first, so that the next show puts the divider back where it was.
			boolean bShow = !c.isVisible();
			if (bShow)
			{
				c.setVisible(bShow);	
				setDividerLocation(m_oldDividerLocation);
			}
			else
			{
				// First, see if the visibility of the other component is true; if
				// not, then set the other component as true.
				Component c2 = componentIDToTheOtherComponent(componentID);
				// Keeps at least one side visible: if the other side is already hidden, it is
				// revealed at the saved location before this side is hidden.
				if ( !c2.isVisible() )
				{
					c2.setVisible( true );
					setDividerLocation(m_oldDividerLocation);
				}
				// Then, set the visibility of this component to "false".
				m_oldDividerLocation = getDividerLocation();
				c.setVisible(bShow);	
				
				setDividerLocation(getDividerLocation());
			}
		}
	}
	
	private Component componentIDToComponent(int componentID)
	{
		switch(componentID)
		{
		case TOP_COMPONENT:
			return getTopComponent();
		case BOTTOM_COMPONENT:
			return getBottomComponent();
		case LEFT_COMPONENT:
			return getLeftComponent();
		case RIGHT_COMPONENT:
			return getRightComponent();
		default:
			// Unknown IDs yield null, which makes toggleComponent do nothing.
			return null;
		}
	}
	private Component componentIDToTheOtherComponent(int componentID)
	{
		switch(componentID)
		{
		case TOP_COMPONENT:
			return getBottomComponent();
		case BOTTOM_COMPONENT:
			return getTopComponent();
		case LEFT_COMPONENT:
			return getRightComponent();
		case RIGHT_COMPONENT:
			return getLeftComponent();
		default:
			return null;
		}
	}
}
