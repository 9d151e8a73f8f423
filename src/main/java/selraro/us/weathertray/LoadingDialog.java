/*
 * A Swing dialog that only shows a fixed loading message. The constructor builds and packs it, and
 * the caller decides when to show or dispose it, because nothing here calls setVisible.
 */
package selraro.us.weathertray;

/**
 * Shown while the tray starts and the first conditions are fetched.
 */
public class LoadingDialog extends javax.swing.JDialog {

    public LoadingDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        loading_label = new javax.swing.JLabel();

        // Closing the window disposes it instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Weathertray");

        loading_label.setText("Loading weather conditions...");

        // Fixed 40-pixel gaps to the left and right and 30-pixel gaps above and below put a margin
        // round the single label.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addComponent(loading_label)
                .addGap(40, 40, 40))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(loading_label)
                .addGap(30, 30, 30))
        );

        // pack sizes the dialog to the label plus those gaps, so the dialog has no set size of its
        // own.
        pack();
    }

    private javax.swing.JLabel loading_label;
}
