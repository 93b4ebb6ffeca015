package laog.jmmc.gui;

import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/* 
 *   This class must be used to simplify the icon set works
 */
class StatusIcon extends JButton
{
    URL appletUrl;
    ImageIcon validStateIcon = null;
    ImageIcon invalidStateIcon = null;
    ImageIcon waitingStateIcon = null;
    ImageIcon currentStateIcon = null;
    ImageIcon oldStateIcon = null;
    String previousToolTipText = null;

    
    StatusIcon(URL pValid,URL pInvalid,URL pProgress)
    {
       validStateIcon = new ImageIcon(pValid);
       invalidStateIcon = new ImageIcon(pInvalid);
       waitingStateIcon = new ImageIcon(pProgress);

       setMargin(new Insets(0, 0, 0, 0));
       setFocusPainted(false);
       setOpaque(false);
       setBorderPainted(false);
       setContentAreaFilled(false);
       

       setWaitingState();
    }

    /**
     * Only one previous state is kept; before a second state change there is none to restore.
     */
    public void setPreviousState()
    {
        setToolTipText(previousToolTipText);
        if (oldStateIcon == null) return;
        setIcon(oldStateIcon);
        oldStateIcon.setImageObserver(this);
    }

    public void setValidState()
    {
        setNewIcon(validStateIcon);
    }

    
    public void setInvalidState()
    {
       
        setNewIcon(invalidStateIcon);
    }

    public void setWaitingState()
    {
     
        setNewIcon(waitingStateIcon);
    }


    public void setNewIcon(ImageIcon ic)
    {
        previousToolTipText = getToolTipText();
        setToolTipText(null);
        // The previous icon and tooltip are kept so setPreviousState can restore them.
        oldStateIcon=currentStateIcon;
        currentStateIcon=ic;
        setIcon(currentStateIcon);
        // Making the button the observer lets an animated icon repaint it.
        currentStateIcon.setImageObserver(this);
    }

   public void setToolTip(String s){
        setToolTipText(s);
    }
}
