/*
 * Read-only table widget. The constructor takes column names from the FIELD children of each
 * CHEADER child. addRows then walks the node for TR children, descending into DATA children at any
 * depth, and each TR's TD contents form one row. The model is filled before the JTable is built,
 * so the table's preferred size already covers every row.
 */
package laog.jmmc.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import laog.util.Node;

/**
 * Read-only table: the FIELD of CHEADER name the columns, each TR (in TABLE or DATA) is a row of
 * TD cells.
 */
public class GuiTable extends GuiWidget {
    JTable table;
    /**
     * Overriding isCellEditable makes every cell read-only, whatever the row or column.
     */
    DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    GuiTable(Node node)
    {
        super(node);
        addLabel(node.getAttributeValue("label", ""));
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            Node child = (Node) e.nextElement();
            if (child.getTag().equals("CHEADER")) {
                for (Enumeration f = child.children(); f.hasMoreElements();) {
                    Node field = (Node) f.nextElement();
                    if (field.getTag().equals("FIELD")) {
                        model.addColumn(field.getContent());
                    }
                }
            }
        }
        addRows(node);
        table = new JTable(model);
        // Sizes the scroll viewport to the whole table, so all rows present at construction show
        // without scrolling.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        addWidget(new JScrollPane(table), 1.0);
    }

    private void addRows(Node node)
    {
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            Node child = (Node) e.nextElement();
            if (child.getTag().equals("DATA")) {
                // Rows inside DATA are appended in document order; for example, TR(1,2) followed
                // by DATA containing TR(3,4) gives rows 0 and 1 in that order.
                addRows(child);
            } else if (child.getTag().equals("TR")) {
                Vector row = new Vector();
                for (Enumeration d = child.children(); d.hasMoreElements();) {
                    Node cell = (Node) d.nextElement();
                    if (cell.getTag().equals("TD")) {
                        row.addElement(cell.getContent());
                    }
                }
                model.addRow(row);
            }
        }
    }
}
