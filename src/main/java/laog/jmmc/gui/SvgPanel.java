package laog.jmmc.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import laog.util.Node;

/**
 * This class is a container for Svg documents. Its size is taken from the
 * root node (and is changeable programmatically).
 */

class SvgPanel extends JPanel implements Runnable,  MouseListener{
     /** Contains the root of the Svg-tree document */
     Node rootNode = null;
     /** The background color, configurable via method setBackgroundColor */
     Color backgroundColor = new Color(2, 2, 155);
     /** Set when the tree of this panel changed, cleared by its render loop once painted */
     volatile boolean rootNodeChanged = true;
     /** Set to true, then background color has changed */
     boolean bgChanged = false;
     /** An image which stores the svg-contents */
     BufferedImage img;

     Rectangle bounds = null;
     /** A thread which rasterize the Svg-tree document */
     Thread anim;
     static URL appletUrl = null;

     /** X-position of mouse-event inside the SvgPanel */
     int mouseX;
     /** Y-position of mouse-event inside the SvgPanel */
     int mouseY;
     /** A reference to the JComponent, internally needed for calling it
      * from non static methods */
     static SvgPanel myReference = null;
     /** A color table, which allows to retrieve a Color object from a string (example: "red") */
     ColorTable colorTable = new ColorTable();

     private float xScale = 1.0f;
     private float yScale = 1.0f;
     private boolean antiAliasing = false;

     private float viewBox_x;
     private float viewBox_y;
     private float viewBox_X;
     private float viewBox_Y;
     private int width;
     private int height;
     GuiFrame parent; 
     public SvgPanel(GuiFrame f, Node rootNode, URL appletUrl) 
     {
          this.parent= f; 
          this.rootNode = rootNode;
          SvgPanel.appletUrl = appletUrl;

          // Registers the panel as the root's user object, the same slot that element constructors
          // seem to fill for child nodes and paintTree reads.
          rootNode.setUserObject(this);

          // Static: the last panel built; an SvgImage takes the panel of its own tree.
          myReference = this;
          // Must run before setViewBox so children have elements attached before the first render.
          processTree(this.rootNode);
          setViewBox();
          addMouseListener(this);

          // The render thread runs only while the panel is on screen: start on showing, stop
          // otherwise; a showing event starts one only when none runs.
          addHierarchyListener(
                               new HierarchyListener() 
                               {
                                    public void hierarchyChanged(HierarchyEvent e) 
                                    {
                                         if (SvgPanel.this.isShowing()) 
                                         {           
                                              SvgPanel.this.start();
                                         } else 
                                         {
                                              SvgPanel.this.stop();
                                         }
                                    }
                               });
          setBackground(getBackgroundColor() );
          System.out.println("-------");
     }




     public  void mouseClicked(MouseEvent e) 
     {
          // Any click opens a window for the whole root node, whatever was clicked.
          parent.createSvgWindow(rootNode);

     }
     public  void mouseEntered(MouseEvent e) 
     {   }
     public  void mouseExited(MouseEvent e) 
     {   }
     public  void mousePressed(MouseEvent e) 
     { }
     public  void mouseReleased(MouseEvent e) 
     { }

     public void trace(String m) 
     {
     }
     /** Retrieves the value of the rootNode tag "windowid" as identification name
      * @return a string identificator
      */
     public String getIdName() 
     {
          return rootNode.getAttributeValue("windowid", "noIdSvgPanelId");
     }

     /** Checks if string s is contained as name in this Svg-document-window
      */
     public boolean containsObject(String s) 
     {
          return s.equals(getIdName() );
     }

     public Dimension getPreferredSize() 
     {
          // Size is viewBox span times scale, e.g. span 300 at scale 2.0 gives 600 pixels; the
          // result is truncated to int.
          return new Dimension((int) ( (viewBox_X - viewBox_x) * xScale), (int) ( (viewBox_Y - viewBox_y) * yScale));
     }
     public Dimension getSize() 
     {
          // Overridden so the render loop and zoom checks use the viewBox-derived size rather than
          // the layout size.
          return getPreferredSize();
     }
     public Dimension getMinimumSize() 
     {
          System.out.println("getMinimumSize");
          return getPreferredSize();
     }
     public Dimension getMaximumSize() 
     {
          System.out.println("getMaximumSize");
          return getPreferredSize();
     }


     public void setAntiAliasing(boolean qualityModeOn) 
     {
          this.antiAliasing = qualityModeOn;
     }


     public Color getBackgroundColor() 
     {

          return backgroundColor;
     }



     public void setBackgroundColor(Color c) 
     {
          if (c != null) 
          {
               this.backgroundColor = c;
               setBackground(c);
               bgChanged = true;
          }
     }
     public void setScale(float scaleX, float scaleY) 
     {
          this.xScale = scaleX;
          this.yScale = scaleY;
          refresh();
     }

     public void setViewBox() 
     {
          // A viewBox is read as four numbers separated by spaces or commas.
          if (rootNode.getAttributeValue("viewBox", "").length() > 0) 
          {
               StringTokenizer st = new StringTokenizer(rootNode.getAttributeValue("viewBox", ""), " ,", false);
               if (st.hasMoreTokens() ) viewBox_x = Float.parseFloat(st.nextToken());
               if (st.hasMoreTokens() ) viewBox_y = Float.parseFloat(st.nextToken());
               if (st.hasMoreTokens() ) viewBox_X = Float.parseFloat(st.nextToken());
               if (st.hasMoreTokens() ) viewBox_Y = Float.parseFloat(st.nextToken());
          } else 
          {
               viewBox_x = 0;
               viewBox_y = 0;
               // The same defaults as width and height below (600, 400), so the scale stays 1.
               viewBox_X = parseLength(rootNode.getAttributeValue("width", "600"));
               viewBox_Y = parseLength(rootNode.getAttributeValue("height", "400"));
          }
          // Width and height may be decimal and carry an absolute unit, such as "100px" or "2.5cm".
          width = (int) parseLength(rootNode.getAttributeValue("width", "600"));
          height = (int) parseLength(rootNode.getAttributeValue("height", "400"));
          // Scale maps viewBox units to pixels, e.g. width 600 over a viewBox span 0..300 gives
          // 2.0; a zero-width viewBox divides float by zero and yields Infinity.
          setScale(width / (viewBox_X - viewBox_x), height / (viewBox_Y - viewBox_y));

     }

     /** A length in pixels from a number with an optional absolute unit (px, pt, pc, mm, cm, in) */
     static float parseLength(String length) 
     {
          String[] units = {"px", "pt", "pc", "mm", "cm", "in"};
          float[] pixels = {1f, 96f / 72, 16f, 96f / 25.4f, 96f / 2.54f, 96f};
          length = length.trim();
          for (int i = 0; i < units.length; i++) 
          {
               if (length.endsWith(units[i])) 
                    return Float.parseFloat(length.substring(0, length.length() - 2)) * pixels[i];
          }
          return Float.parseFloat(length);
     }

     public void zoomIn() 
     {

          Dimension size = getSize();
          // Zoom in is refused once the pixel area exceeds ten million, capping the backing image
          // size.
          if (  (size.width * size.height) > 10000000) 
          {
               System.out.println("Image will become to large...");

          } else 
          {
               // Multiplying by 1.414 (about the square root of 2) roughly doubles the pixel area
               // per step; zoomOut divides by the same factor.
               setScale(  (float) (xScale * 1.414), (float) (yScale * 1.414));
          }
     }

     public void zoomOut() 
     {
          setScale( (float) (xScale / 1.414), (float) (yScale / 1.414));
     }

     /**
      * Only direct children are visited; nested children under "svg" get no element here.
      */
     public static void processTree(Node parentNode) 
     {
          Enumeration enum1 = parentNode.children();
          while (enum1.hasMoreElements() ) 
          {
               Node n = (Node) enum1.nextElement();
               associatesSvgElement(n);
               if (n.getTag().equals("svg")  ) 
               {
               }
          }
     }
     /**
      * Each element constructor is called only for its side effect, since the result is discarded;
      * "color" and "ITEM" tags are accepted silently.
      */
     private static void associatesSvgElement(Node n) 
     {
          if (n.getTag().equals("rect")  ) new SvgRectangle(n);
          else if (n.getTag().equals("line")  ) new SvgLine(n);
          else if (n.getTag().equals("circle")  ) new SvgCircle(n);
          else if (n.getTag().equals("ellipse")  ) new SvgEllipse(n);
          else if (n.getTag().equals("polyline")  ) new SvgPolyline(n);
          else if (n.getTag().equals("polygon")  ) new SvgPolygon(n);
          else if (n.getTag().equals("path")  ) new SvgPath(n);
          else if (n.getTag().equals("g")  ) new SvgG(n);
          else if (n.getTag().equals("image")  ) new SvgImage(n, appletUrl, (SvgPanel) n.getParent("svg").getUserObject());
          else if (n.getTag().equals("text")  ) new SvgText(n);
          else if (n.getTag().equals("color")  ) {}
          else if (n.getTag().equals("ITEM")  ) {}

          else
          {
               System.out.println("unknown tag:" + n.getTag() );
               System.out.println("child of:" + n.getParent() );

               System.out.println("Our implementation supports at the moment:\n"
                                  + "+ rect\n"
                                  + "+ line\n"
                                  + "+ ellipse\n"
                                  + "+ circle\n"
                                  + "+ polyline\n"
                                  + "+ polygon\n"
                                  + "+ path\n"
                                  + "+ image\n"
                                  + "+ text\n"
                                  + "+ g");
               // Prints a stack trace so the caller that added the unknown tag can be found; no
               // exception is thrown.
               new Exception().printStackTrace();

          }

     }

     public Node getRootNode() 
     {
          return rootNode;
     }

     /** Updates the rootNode by copying all attributes from t to rootNode
      * @param t a node which contains modified or different attributes
      */
    
     public void updateRootNode(Node t) 
     {
          Enumeration keys = t.attributes();
          while (keys.hasMoreElements() ) 
          {
               String key = (String) keys.nextElement();
               // Attributes of t overwrite same-named ones on the root; attributes missing from t
               // are kept.
               this.rootNode.addAttribute(key, t.getAttributeValue(key, ""));

          }
     }
     
     public void update(Node t) 
     {}

     /**
      * Children are moved under the root before processTree(n) attaches their elements.
      */
     public void addChildren(Node n) 
     {
          updateRootNode(n);
          Enumeration enum1 = n.children();
          while (enum1.hasMoreElements() ) 
          {
               Node newNode = (Node) enum1.nextElement();
               add(newNode);

          }
          processTree(n);
          refresh();
     }

     public void add(Node n) 
     {

          trace("[" + this.getIdName() + "] " + "add(" + n.getTag() + ")");
          rootNode.addChildren(n);
          n.setParent(rootNode);
     }

     public void clear() 
     {
          rootNode.removeChildren();
          this.repaint();
     }

     public void refresh() 
     {
          rootNodeChanged = true;
          repaint();
     }

     public void start() 
     {
          // one render thread at a time
          if (anim != null) return;
          anim = new Thread(this);
          anim.setPriority(Thread.MIN_PRIORITY);
          anim.start();
     }

     public synchronized void stop() 
     {
          // Clearing anim ends the render loop at its next check, since run() exits when anim is
          // no longer its own thread.
          anim = null;
          notify();
     }

     public void run() 
     {
          Thread me = Thread.currentThread();
          // Waits until layout gives a positive width, because createImage fails or returns null
          // for a zero size.
          while (getSize().width <= 0) 
          {
               try 
               {
                    Thread.sleep(500);
               } catch (InterruptedException e) 
               {
                    return;
               }
          }
          Graphics2D g2d = null;
          Graphics2D g2dImg = null;
          Dimension lastSize = getSize();
          while (anim == me) 
          {
               // Polls every half second; an interrupt ends the thread.
               while (rootNodeChanged == false) 
               {
                    try 
                    {
                         Thread.sleep(500);
                    } catch (InterruptedException e) 
                    {
                         return;
                    }
                    // a stopped or replaced thread ends here
                    if (anim != me) return;
               }
               
               Dimension size = getSize();

               // A size change drops the image so it is recreated at the new size on this pass.
               if (size.width != lastSize.width || size.height != lastSize.height) 
               {
                    img = null;
                    if (g2dImg != null) 
                    {
                         g2dImg.dispose();
                         g2dImg = null;
                    }

               }
               lastSize = size;

               if (img == null) 
               {
                    // The cast relies on createImage returning a BufferedImage for a displayable
                    // Swing component.
                    img = (BufferedImage) this.createImage(size.width, size.height);
               }

               if (g2dImg == null) 
               {
                    g2dImg = img.createGraphics();
               }
               g2d = g2dImg;

               if (rootNodeChanged) 
               {
                    // Cleared before painting, so a change made during painting paints again.
                    rootNodeChanged = false;
                    // White unless setBackgroundColor gave a color.
                    Color background = bgChanged ? backgroundColor : Color.white;
                    g2d.setColor(background);
                    g2d.setBackground(background);

                    Dimension currentSize = getSize();
                    // Clears before scaling, so the fill covers device pixels rather than viewBox
                    // units.
                    g2d.fill(new Rectangle2D.Float(0, 0, currentSize.width, currentSize.height));

                    // Applied to a fresh Graphics each pass, so the scale is never compounded.
                    g2d.scale(xScale, yScale);

                    if (antiAliasing) 
                    {
                         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    } else 
                    {
                         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

                    }
                    paintTree(g2d);

                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

                    // Disposing here forces a new Graphics next pass, resetting the transform and
                    // hints.
                    if (g2dImg != null) 
                    {
                         g2dImg.dispose();
                         g2dImg = null;

                    }
                    repaint();

               }
               Thread.yield();

          }
          if (g2d != null) g2d.dispose();
     }
     /**
      * Walks through the RootNode and calls every Svg-Element (Node in Tree) to
      * paint itself. Furthermore, the stroke of each element is set in g2d
      */
     public void paintTree(Graphics2D g2d) 
     {

          try 
          {
               Enumeration enum2 = rootNode.children();
               while (enum2.hasMoreElements() ) 
               {
                    // Inner catch isolates a failing element so the rest of the tree still paints.
                    try 
                    {
                         Node n = (Node) enum2.nextElement();

                         if (n.getUserObject() != null) 
                         {

                              // Elements without a stroke are skipped entirely, including any
                              // fill.
                              if ( ( (SvgGraphicElement) n.getUserObject() ).properties.getStroke() != null) 
                              {
                                   g2d.setStroke( ( (SvgGraphicElement) n.getUserObject() ).properties.getStroke());
                                   ( (SvgGraphicElement) n.getUserObject() ).paint(g2d);
                              } else 
                              {
                                   System.out.println("unable to paint :" + n.getTag() );
                              }
                         } else 
                         {
                              System.out.println("problem while painting :" + n.getTag() );
                         }

                    } catch (Exception e) 
                    {
                         e.printStackTrace();
                    }

               }

          } catch (Exception e) 
          {
               e.printStackTrace();
          }

     }

     public void paint(Graphics g1) 
     {
          synchronized (this) 
          {
               Graphics2D g = (Graphics2D) g1;
               g.setColor(new Color(255, 255, 255, 128));
               // read once: the render thread may drop img meanwhile
               BufferedImage image = img;
               if (image != null) 
               {
                    // Only copies the cached raster; all drawing happens on the render thread.
                    g.drawImage(image, null, 0, 0);
               }
          }
     }

}
