/*
 * Adds a command line under the inherited text area: a read-only prompt, a command field and a
 * Send button. Enter or Send records the command in a history, echoes prompt and command into the
 * text, sends the command with a trailing newline to the main software and clears the field. Up
 * and Down, on key release, replace the field with earlier or later history entries. append(Node)
 * lets incoming nodes reset the prompt, its colour and the prefilled line, and add reply text
 * labelled by its sender.
 */
package laog.jmmc.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import laog.util.Node;

class GuiLine extends GuiText implements ActionListener {
  // A Window containing logXml,logStd,helps in text mode
  // and which accepte stand commande line inputs

  private JTextField textFieldPrompt = new JTextField("prompt:");
  JTextField textFieldCommand;

  private JButton buttonSend = new JButton("Send");
  private GuiClient parent;
  private JPanel p;
  /**
   * Cursor into history; history() places it one past the newest entry.
   */
  private int hindex=0;
  private Vector history;
  GuiLine(String text, GuiClient parent) {
    super(text,parent);
    this.parent = parent;
    this.history = new Vector();
    textFieldCommand = new JTextField("",20){
      public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        if (e.getID()==e.KEY_RELEASED){
          if (e.getKeyCode()==e.VK_DOWN){
            textFieldCommand.setText(history_next());
          }
          if (e.getKeyCode()==e.VK_UP){
            textFieldCommand.setText(history_previous());
          }
        }
      }
    };
        textFieldPrompt.setEditable(false);
        // Capping the prompt at its minimum size stops the horizontal BoxLayout from widening it,
        // leaving the spare width to the command field.
        textFieldPrompt.setMaximumSize(textFieldPrompt.getMinimumSize());
        textFieldCommand.addActionListener(this);
        buttonSend.addActionListener(this);

        p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.add(textFieldPrompt);
        p.add(textFieldCommand);
        p.add(buttonSend);
        panel.add(p,"South");
        Font fo = new Font("Monospaced", Font.PLAIN, 10);
        textArea.setFont(fo);
        pack();
  }
  private void history(String s) {
    // Set before the add, so it equals the new size: after "a" and "b" it is 2, Up gives index 1
    // "b", a second Up gives 0 "a", and further Ups stay at 0.
    hindex=history.size()+1;
    history.add(s);
  }
  final String history_next(){
    if (history.size()==0) return "";
    // Down stops on the last entry and keeps returning it; "" comes back only right after a new
    // entry, while hindex equals the size.
    if (hindex<history.size()-1) hindex++;
    // past the last entry: nothing to recall
    if (hindex>=history.size()) return "";
    return (String) history.elementAt(hindex);
  }
    final String history_previous(){
    if (history.size()==0) return "";
    if (hindex>0) hindex--;
    return (String) history.elementAt(hindex);
  }
  void append(Node node) {
    // A missing prompt attribute keeps the current text, while a missing line attribute clears
    // whatever was being typed.
    textFieldPrompt.setText(node.getAttributeValue("prompt", textFieldPrompt.getText()));
    textFieldPrompt.setMaximumSize(textFieldPrompt.getMinimumSize());
    textFieldPrompt.revalidate();
    if (node.getAttributeValue("promptColor", "").length()>0) {
      textFieldPrompt.setForeground(whatColor(node.getAttributeValue("promptColor", "")));
    } else {
      textFieldPrompt.setForeground(Color.black);
    }
    textFieldCommand.setText(node.getAttributeValue("line", ""));

    String toappend="";
    if (node.getAttributeValue("text", "").length() > 0) {
      toappend= node.getAttributeValue("text", "") + node.getContent();
    } else {
      toappend=node.getContent();
    }

    if (toappend.length()>0) {
      String software=node.getAttributeValue( "replyTo", "");
      textArea.append("\n" + software + ":");
      int i;
      StringBuffer tab= new StringBuffer();
      // The indent has one space per replyTo character plus one for the colon: replyTo "sic"
      // prints "sic:" and each further line starts with four spaces. StringTokenizer skips empty
      // lines.
      for (i=0; i<= software.length(); i++){
        tab.append(" ");
      }
      StringTokenizer st = new StringTokenizer(toappend,"\n");
      textArea.append(st.nextToken());
      while (st.hasMoreTokens()) {
        textArea.append("\n"+tab+st.nextToken());
      }
    }
    // Moving the caret to the end keeps the newest output in view.
    textArea.setCaretPosition(textArea.getText().length());
  }
  Color whatColor(String colorName){
    // Unknown names give fully transparent black; names starting with "#" go through Color.decode,
    // so "#FF0000" gives red and bad hex throws NumberFormatException.
    Color c=new Color(0,0,0,0);
    if (colorName.equals("black")     ) c=(Color.black     );
    if (colorName.equals("blue")      ) c=(Color.blue      );
    if (colorName.equals("cyan")      ) c=(Color.cyan      );
    if (colorName.equals("darkGray")  ) c=(Color.darkGray  );
    if (colorName.equals("gray")      ) c=(Color.gray      );
    if (colorName.equals("green")     ) c=(Color.green     );
    if (colorName.equals("lightGray") ) c=(Color.lightGray );
    if (colorName.equals("magenta")   ) c=(Color.magenta   );
    if (colorName.equals("orange")) c=(Color.orange);
    if (colorName.equals("pink")) c=(Color.pink);
    if (colorName.equals("red")) c=(Color.red);
    if (colorName.equals("white")) c=(Color.white);
    if (colorName.equals("yellow")) c=(Color.yellow);
    if (colorName.startsWith("#")){c=Color.decode(colorName);}
    return c;
  }
  public void actionPerformed(ActionEvent evt) {
    // An empty command does nothing; if any step throws, the trace is printed and the field is not
    // cleared.
    if (textFieldCommand.getText().length() > 0) {
      if (evt.getSource() == textFieldCommand || evt.getSource() == buttonSend) {
        try{
          history(textFieldCommand.getText());
          append("\n"+textFieldPrompt.getText() + " " + textFieldCommand.getText() + "\n");
          parent.sendCommand(textFieldCommand.getText() + "\n");
          textFieldCommand.setText("");
        } catch(Exception e){
          e.printStackTrace();
        }
      }
    }
  }
}
