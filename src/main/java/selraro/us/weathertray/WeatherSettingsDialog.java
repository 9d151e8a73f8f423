/*
 * showDialog copies the WeatherTraySettings singleton into the input fields and then restores the
 * saved bounds. Save writes every field back, persists them with saveConfig and hides the dialog.
 * Cancel only hides it and leaves the stored values alone. A component listener sends every move
 * and resize to resizeAction, which stores the full bounds as WindowGeometry JSON. The input
 * fields and buttons are package-private so that tests in this package can drive them.
 */
package selraro.us.weathertray;

/**
 * Edits the zip code, API key, update interval, image scale factor and font of the settings, and
 * keeps its own position and size in settings_dialog_geometry.
 */
public class WeatherSettingsDialog extends javax.swing.JDialog {

    /**
     * The widgets are built once here and stay empty until showDialog fills them, so one instance
     * can be opened many times.
     */
    public WeatherSettingsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Loads the stored values into the fields, shows the dialog and applies the saved geometry.
     */
    public void showDialog() {
        // The singleton is read on every opening, so values saved elsewhere show up the next time
        // the dialog opens.
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        zip_code_field.setText(pref.getZipCode());
        api_key_field.setText(pref.getAPIKey());
        // The interval is kept as a string. parseInt throws if that string is not a whole number,
        // and the dialog is then never shown, because the exception comes before setVisible.
        update_interval_spinner.setValue(Integer.parseInt(pref.getUpdateInterval()));
        img_scale_factor_spinner.setValue(pref.getImgScaleFactor());
        font_config_field.setText(pref.getFlatLafFontConfig());

        // fromJSON returns null for text that is not JSON or that lacks a key, as RulesTest shows;
        // the dialog then keeps the size that pack gave it.
        WindowGeometry geometry = WindowGeometry.fromJSON(pref.getSettingsDialogGeometry());
        // Shown first and placed after, as WeatherConditionsDialog.showDialog does.
        setVisible(true);
        if (geometry != null) {
            setBounds(geometry.getX(), geometry.getY(), geometry.getWidth(), geometry.getHeight());
        }
    }

    /**
     * Every value is taken straight from its widget. The text fields are stored exactly as typed,
     * empty strings included.
     */
    public void saveAction() {
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        pref.setZipCode(zip_code_field.getText());
        pref.setAPIKey(api_key_field.getText());
        // The spinner returns an Object, so its value is cast to Number before conversion.
        // SettingsDialogTest expects 120 to reach the file as the string "120".
        pref.setUpdateInterval(((Number) update_interval_spinner.getValue()).intValue());
        pref.setImgScaleFactor(((Number) img_scale_factor_spinner.getValue()).doubleValue());
        pref.setFlatLafFontConfig(font_config_field.getText());
        // saveConfig rewrites the whole file, so keys this dialog does not edit, such as the
        // stored geometry, are written again as well.
        pref.saveConfig();
        // The dialog is hidden rather than disposed, so the same instance can be shown again.
        setVisible(false);
    }

    /**
     * Edits stay in the widgets but are never stored, and the next showDialog overwrites them from
     * the settings.
     */
    public void cancelAction() {
        setVisible(false);
    }

    /**
     * Saves the geometry only while the dialog is active, as the details window does.
     */
    private void resizeAction(java.awt.event.ComponentEvent evt) {
        // Events that arrive while the dialog is not the active window are dropped. This is why
        // SettingsDialogTest waits for isActive before it moves the dialog.
        if (isActive() == true) {
            // The position and size are read from the window itself, not from evt, so a move and a
            // resize both store the full rectangle.
            WindowGeometry geometry = new WindowGeometry();
            geometry.setX(getLocation().x);
            geometry.setY(getLocation().y);
            geometry.setWidth(getWidth());
            geometry.setHeight(getHeight());
            WeatherTraySettings pref = WeatherTraySettings.getInstance();
            // toString gives the same JSON that fromJSON reads back, as the round trip in
            // RulesTest confirms.
            pref.setSettingsDialogGeometry(geometry.toString());
            // Each event rewrites the config file, so a drag that fires many moves writes the file
            // many times.
            pref.saveConfig();
            System.out.println("WeatherSettingsDialog: " + geometry);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // The labels are locals because nothing refers to them after layout; only the inputs and
        // buttons are fields.
        javax.swing.JLabel zip_code_label = new javax.swing.JLabel();
        javax.swing.JLabel api_key_label = new javax.swing.JLabel();
        javax.swing.JLabel update_interval_label = new javax.swing.JLabel();
        javax.swing.JLabel img_scale_factor_label = new javax.swing.JLabel();
        javax.swing.JLabel font_config_label = new javax.swing.JLabel();
        zip_code_field = new javax.swing.JTextField();
        api_key_field = new javax.swing.JTextField();
        update_interval_spinner = new javax.swing.JSpinner();
        img_scale_factor_spinner = new javax.swing.JSpinner();
        font_config_field = new javax.swing.JTextField();
        save_button = new javax.swing.JButton();
        cancel_button = new javax.swing.JButton();

        setTitle("Settings");
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                resizeAction(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                resizeAction(evt);
            }
        });

        zip_code_label.setText("Zip Code:");
        api_key_label.setText("API Key:");
        update_interval_label.setText("Update Interval (seconds):");
        img_scale_factor_label.setText("Image Scale Factor:");
        font_config_label.setText("Font:");

        // The interval starts at 60 seconds and ranges from 1 to 86400 in steps of 1.
        update_interval_spinner.setModel(new javax.swing.SpinnerNumberModel(60, 1, 86400, 1));
        // The scale factor ranges from 0.1 to 10.0 in steps of 0.1. The double start value makes
        // the model hold a Double, which saveAction converts with doubleValue.
        img_scale_factor_spinner.setModel(new javax.swing.SpinnerNumberModel(1.0d, 0.1d, 10.0d, 0.1d));

        save_button.setText("Save");
        save_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAction();
            }
        });

        cancel_button.setText("Cancel");
        cancel_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelAction();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the labels form one column and the inputs a second column that widens with
        // the dialog; api_key_field prefers 300 pixels but may stretch to Short.MAX_VALUE. Below
        // them, a stretchable zero-minimum gap pushes Save and Cancel to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(zip_code_label)
                            .addComponent(api_key_label)
                            .addComponent(update_interval_label)
                            .addComponent(img_scale_factor_label)
                            .addComponent(font_config_label))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(zip_code_field)
                            .addComponent(api_key_field, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(update_interval_spinner)
                            .addComponent(img_scale_factor_spinner)
                            .addComponent(font_config_field)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(save_button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancel_button)))
                .addContainerGap())
        );
        // Vertically, each label shares a baseline row with its input. The stretchable gap before
        // the buttons takes any extra height, so the buttons stay at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(zip_code_label)
                    .addComponent(zip_code_field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(api_key_label)
                    .addComponent(api_key_field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(update_interval_label)
                    .addComponent(update_interval_spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(img_scale_factor_label)
                    .addComponent(img_scale_factor_spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(font_config_label)
                    .addComponent(font_config_field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(save_button)
                    .addComponent(cancel_button))
                .addContainerGap())
        );

        // pack sets the starting size; showDialog replaces it only when saved geometry exists.
        pack();
    }

    /**
     * These are package-private so that tests can set the fields and click the buttons directly.
     */
    javax.swing.JTextField api_key_field;
    javax.swing.JButton cancel_button;
    javax.swing.JTextField font_config_field;
    javax.swing.JSpinner img_scale_factor_spinner;
    javax.swing.JButton save_button;
    javax.swing.JSpinner update_interval_spinner;
    javax.swing.JTextField zip_code_field;
}
