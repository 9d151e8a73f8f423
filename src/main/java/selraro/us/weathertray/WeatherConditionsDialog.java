/*
 * Renders the current conditions and forecast held by the WeatherHttpClient singleton as HTML, in
 * two editor-pane tabs of a frame. The constructor builds the components, applies the saved
 * geometry from WeatherTraySettings, then renders both panes. refreshAction and notifyUpdate
 * re-render them on demand. Moving, resizing or showing the frame while it is active writes its
 * position and size back to the settings. The Move button drags the window using the pointer
 * offset recorded when it is pressed.
 */
package selraro.us.weathertray;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.MouseInfo;
import java.awt.Point;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.json.JSONObject;

public class WeatherConditionsDialog extends javax.swing.JFrame {

    /**
     * Set once in the constructor and read only by SettingsAction.
     */
    private WeathertrayIF weather_tray_interface;
    /**
     * Pointer position minus window origin, recorded by dragStart and subtracted by dragMove; both
     * stay zero until Move is first pressed.
     */
    private int offset_x;
    private int offset_y;

    /**
     * May receive null, as main does; only SettingsAction uses the interface, and without one it
     * opens a settings dialog itself.
     */
    public WeatherConditionsDialog(WeathertrayIF tray_if) {

        weather_tray_interface = tray_if;

        // The panes must exist before the render methods below call setText on them.
        initComponents();
        // Applies the saved size and position before anything is rendered or shown.
        loadSettings();

        setHTMLDocument();
        setForcastDocument();
    }

    /**
     * Only hides the frame; its components and rendered content remain, so showDialog can reveal
     * it again.
     */
    public void closeAction() {
        this.setVisible(false);
    }

    /**
     * Re-renders both tabs from whatever WeatherHttpClient.getInstance() currently holds; the
     * Refresh button and notifyUpdate both end here.
     */
    public void refreshAction() {
        setHTMLDocument();
        setForcastDocument();
    }

    public void notifyUpdate() {
        refreshAction();
    }

    /**
     * Builds a three-row HTML table: the wind direction and title, then the wind arrow, condition
     * icon and readings, then the update time. Icons are classpath PNGs referenced by URL in img
     * tags, so the editor pane loads them itself. The condition icon also becomes the frame's icon
     * image.
     */
    private void setHTMLDocument() {
        WeatherHttpClient weather_client = WeatherHttpClient.getInstance();
        WeatherCurrentCond cond = weather_client.getCurrentCond();

        DegreeToQuadrantExt dir_converter = new DegreeToQuadrantExt();
        String compass_dir = dir_converter.getQuadrantName(cond.getWind_direction());

        URL weather_icon_url;
        // Swaps in a separate icon when the code is "04d" and cloud cover is at most 89. For
        // example, clouds 75 loads 03.5d.png, while clouds 90 keeps 04d.png. The swap is written
        // into the condition object itself.
        if (cond.getIcon().compareTo("04d") == 0 && cond.getClouds() <= 89) {
            cond.setIcon("03.5d");
            System.out.println("Icon: 03.5d");
        }
        // getResource returns null for a missing file, so toExternalForm throws
        // NullPointerException and the catch falls back to 02d.png.
        try {
            weather_icon_url = this.getClass().getClassLoader().getResource(cond.getIcon() + ".png");
            System.out.println(weather_icon_url.toExternalForm());
        } catch (Exception ex) {
            weather_icon_url = this.getClass().getClassLoader().getResource("02d.png");

        }
        // The file name uses the quadrant name in lower case, and unlike the condition icon there
        // is no fallback, so the matching arrow resource must be on the classpath.
        URL wind_arrow_url = this.getClass().getClassLoader().getResource("wind_arrow_" + compass_dir.toLowerCase() + ".png");

        this.setTitle(cond.getCity_name() + ", " + cond.getCond_description());

        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        // Both images are 140 pixels times the settings factor, truncated by the int casts below.
        // A factor of 1.5 gives width 210, and 1.25 gives 175.
        double wind_icon_size = 140 * pref.getImgScaleFactor();
        double cond_icon_size = 140 * pref.getImgScaleFactor();

        // The condition timestamp is treated as epoch seconds and multiplied into milliseconds.
        // Forecast days instead pass theirs to Date unchanged.
        Date update_date = new Date(cond.getTimestamp() * 1000L);
        // Formats with the default locale and time zone: abbreviated weekday, full month name, day
        // of month and 24-hour time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, MMMM dd, HH:mm:ss");

        System.out.println("wind_icon_size: " + wind_icon_size);
        String status_string = "";
        status_string = status_string + "<table border=\"0\">";

        status_string = status_string + "<tr>";
        status_string = status_string + "<td>";
        status_string = status_string + "<h2 style=\"margin: 0px;color: black;\">Wind Direction:<BR>" + compass_dir + " (" + cond.getWind_direction() + "\u00b0)</h2>\n";
        status_string = status_string + "</td>";
        status_string = status_string + "<td colspan=2 valign=top style=\"padding-right: 20px;\">";
        status_string = status_string + "<h1 style=\"margin: 0px;color: black;\">" + cond.getCity_name() + ", " + cond.getCond_description() + "</h1>\n";
        status_string = status_string + "</td>";
        status_string = status_string + "</tr>";

        status_string = status_string + "<tr>";
        status_string = status_string + "<td align=\"center\">";
        status_string = status_string + "<div style=\"border: solid black 0px;padding: 15px;\"><img  style=\"vertical-align:middle;border: solid black 1px;\" src=\"" + wind_arrow_url.toString() + "\" width=\"" + (int) wind_icon_size + "\"></div>\n";
        status_string = status_string + "</td>";
        status_string = status_string + "<td><img src=\"" + weather_icon_url.toString() + "\" width=\"" + (int) cond_icon_size + "\"></td>";
        status_string = status_string + "<td valign=\"top\">";
        // The temperature and speed labels follow the units setting. Values are printed exactly as
        // the condition object returns them.
        status_string = status_string + "<h1 style=\"margin: 0px;color: black;\">" + cond.getTemp() + pref.getTempUnitLabel() + " </h1>\n";
        status_string = status_string + "<h2 style=\"margin: 0px;color: black;\">Feels Like: " + cond.getFeels_like() + pref.getTempUnitLabel() + "<BR>\n";
        status_string = status_string + "Cloud cover: " + cond.getClouds() + "%<BR>\n";
        status_string = status_string + "Wind Speed: " + cond.getWind_speed() + pref.getSpeedUnitLabel() + "<BR>Wind Gusts: " + cond.getWind_gusts() + pref.getSpeedUnitLabel() + "<BR>\n";
        status_string = status_string + "Humidity: " + cond.getHumidity() + "%</h3>";
        status_string = status_string + "</td>";

        status_string = status_string + "</tr>";

        status_string = status_string + "<tr>";
        status_string = status_string + "<td colspan=3>";

        status_string = status_string + "<h3 style=\"margin: 0px;\">Updated: " + simpleDateFormat.format(update_date) + "</h3>";
        status_string = status_string + "</td>";
        status_string = status_string + "</tr>";
        status_string = status_string + "</table>";

        // Replacing the text re-parses the whole HTML document; repaint and updateUI then redraw
        // the pane under the current look and feel.
        current_cond_pane.setText("<html>   <head>    </head>   <body>     " + status_string + "   </body> </html> ");
        current_cond_pane.repaint();
        current_cond_pane.updateUI();

        setIconImage(new ImageIcon(weather_icon_url).getImage());

        status_string = null;
        update_date = null;
        simpleDateFormat = null;
        wind_arrow_url = null;
        weather_icon_url = null;
        cond = null;

        // Only a request to the JVM; the nulled locals above would leave scope at return anyway.
        System.gc();

    }

    /**
     * Lays out one table cell per forecast day in a single row. Each cell holds the weekday name,
     * icon, description, min–max temperature, and speed–gust wind with its direction. The Updated
     * line is the local time of this render, not a time taken from the data.
     */
    private void setForcastDocument() {
        WeatherHttpClient client = WeatherHttpClient.getInstance();
        WeatherDayForcast[] forcast_array = client.getForcast();

        DegreeToQuadrantExt dir_converter = new DegreeToQuadrantExt();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        // 96 pixels times the scale factor; a factor of 2.0 gives 192.
        double icon_size = 96 * pref.getImgScaleFactor();
        Date update_timestamp = new Date();

        String status_string = "";
        status_string = status_string + "<table border=\"0\" width=\"100%\">";
        status_string = status_string + "<tr>";

        // A null array leaves the forecast pane as it was, and the partly built table string is
        // discarded.
        if (forcast_array == null) {
            System.out.println("no forcast update needed");
            return;
        }

        // Any exception while building is printed and also leaves the pane untouched, because
        // setText runs only after the whole loop completes.
        try {

            for (WeatherDayForcast forcast_day : forcast_array) {

                String compass_dir = dir_converter.getQuadrantName(forcast_day.getWind_direction());
                URL weather_icon_url = this.getClass().getClassLoader().getResource(forcast_day.getIcon() + ".png");
                // The day timestamp must already be in milliseconds; the EEEE format then yields
                // the full weekday name.
                Date d = new Date(forcast_day.getTimestamp());

                status_string = status_string + "<td>";
                status_string = status_string + "<div><h2 style=\"margin: 0px;\">" + simpleDateFormat.format(d) + "</h2></div>";
                status_string = status_string + "<div><img src=\"" + weather_icon_url + "\" width=\"" + (int) icon_size + "\"></div>";
                status_string = status_string + "<div><h3 style=\"margin: 0px;\">" + forcast_day.getCond_description() + "</h3></div>";
                status_string = status_string + "<div><h3 style=\"margin: 0px;\">" + forcast_day.getTemp_min() + pref.getTempUnitLabel() + " - " + forcast_day.getTemp_max() + pref.getTempUnitLabel() + "</h3></div>";
                status_string = status_string + "<div><h3 style=\"margin: 0px;\">" + forcast_day.getWind_speed() + " - " + forcast_day.getWind_gusts() + pref.getSpeedUnitLabel() + " " + compass_dir + "</h3></div>";
                status_string = status_string + "</td>";

                compass_dir = null;
                weather_icon_url = null;
                d = null;
            }

            status_string = status_string + "</tr>";
            status_string = status_string + "</table>";

            SimpleDateFormat last_update_format = new SimpleDateFormat("E, MMMM dd, HH:mm:ss");

            status_string = status_string + "<div><h3 style=\"margin: 0px;\"><BR>Updated: " + last_update_format.format(update_timestamp) + "</h3></div>";

            forcast_pane.setText("<html>   <head>    </head>   <body>     " + status_string + "   </body> </html> ");
            forcast_pane.repaint();
            forcast_pane.updateUI();

            status_string = null;
            forcast_array = null;
            update_timestamp = null;
            dir_converter = null;
            simpleDateFormat = null;

            System.gc();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets size and location from the stored settings; showDialog reapplies the same values each
     * time the frame is shown.
     */
    private void loadSettings() {
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        int x = pref.getShell_x();
        int y = pref.getShell_y();
        int width = pref.getShellWidth();
        int height = pref.getShellHeight();

        setSize(width, height);
        setLocation(x, y);

    }

    /**
     * Shared handler for moved, resized and shown events. Settings are written and saved only
     * while this frame is the active window, so geometry changes made while another window has
     * focus are not persisted. The JSON object is built only for the log line.
     */
    private void resizeAction(java.awt.event.ComponentEvent evt) {

        int x = getLocation().x;
        int y = getLocation().y;

        int width = getWidth();
        int height = getHeight();

        if (isActive() == true) {
            WeatherTraySettings pref = WeatherTraySettings.getInstance();
            pref.setShell_x(x);
            pref.setShell_y(y);
            pref.setShellWidth(width);
            pref.setShellHeight(height);
            pref.saveConfig();
            try {
                JSONObject jo = new JSONObject();
                jo.put("x", x);
                jo.put("y", y);
                jo.put("height", height);
                jo.put("width", width);
                System.out.println("WeatherConditionsDialog: " + jo.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("WeatherConditionsDialog: not active");
        }

    }

    public void SettingsAction() {

        if (weather_tray_interface == null) {
            new WeatherSettingsDialog(null, false).showDialog();
        } else {
            weather_tray_interface.showSettingsDialog();
        }

    }

    /**
     * Runs when the mouse is pressed over Move and records where inside the window the pointer
     * grabbed it. A window at (100,200) and a pointer at (130,215) give the offset (30,15).
     */
    private void dragStart() {
        System.out.println("drag start");
        Point window_location = this.getLocation();
        Point pointer_location = MouseInfo.getPointerInfo().getLocation();

        offset_x = pointer_location.x - window_location.x;
        offset_y = pointer_location.y - window_location.y;

        System.out.println("(offset_x,offset_y): " + offset_x + ", " + offset_y);

    }

    /**
     * Runs for each drag event over Move and keeps the grabbed point under the pointer. With
     * offset (30,15), a pointer at (300,400) puts the window at (270,385). It uses screen
     * coordinates from MouseInfo, so the button moving under the pointer does not skew the result.
     */
    private void dragMove() {
        System.out.println("drag move");
        Point pointer_location = MouseInfo.getPointerInfo().getLocation();
        this.setLocation(pointer_location.x - offset_x, pointer_location.y - offset_y);

    }

    private void dragEnd() {
        System.out.println("drag end");
    }

    /**
     * Makes the frame visible, then reapplies the stored size and location. A frame whose geometry
     * changed while it was inactive therefore returns to the saved values.
     */
    public void showDialog() {

        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        int x = pref.getShell_x();
        int y = pref.getShell_y();
        int width = pref.getShellWidth();
        int height = pref.getShellHeight();

        this.setVisible(true);
        this.setSize(width, height);
        this.setLocation(x, y);

    }

    public void hideDialog() {

        this.setVisible(false);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        close_button = new javax.swing.JButton();
        refresh_button = new javax.swing.JButton();
        settings_button = new javax.swing.JButton();
        move_button = new javax.swing.JButton();
        tab_pane = new javax.swing.JTabbedPane();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
        current_cond_pane = new javax.swing.JEditorPane();
        javax.swing.JScrollPane jScrollPane2 = new javax.swing.JScrollPane();
        forcast_pane = new javax.swing.JEditorPane();

        // All three events route to resizeAction, so any move, resize or show can persist the
        // geometry.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));

        close_button.setText("Close");
        close_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                close_buttonActionPerformed(evt);
            }
        });

        refresh_button.setText("Refresh");
        refresh_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refresh_buttonActionPerformed(evt);
            }
        });

        settings_button.setText("Settings");
        settings_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settings_buttonActionPerformed(evt);
            }
        });

        move_button.setText("Move");
        // Only press and drag are handled: the press records the offset, and each drag moves the
        // window.
        move_button.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                move_buttonMouseDragged(evt);
            }
        });
        move_button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                move_buttonMousePressed(evt);
            }
        });

        jScrollPane1.setBorder(null);

        // Read-only, with the panel's white background behind the rendered HTML.
        current_cond_pane.setEditable(false);
        current_cond_pane.setBackground(jPanel1.getBackground());
        current_cond_pane.setContentType("text/html");
        // Placeholder content, replaced by setHTMLDocument as soon as the constructor continues.
        current_cond_pane.setText("<html>   <head>    </head>   <body>     <p style=\"margin-top: 0\">    <b>gfgd</b>        </p>   </body> </html> ");
        jScrollPane1.setViewportView(current_cond_pane);

        tab_pane.addTab("Current Conditions", jScrollPane1);

        jScrollPane2.setBorder(null);

        forcast_pane.setBorder(null);
        // The HTML content type makes setText parse the markup built in setForcastDocument.
        forcast_pane.setContentType("text/html");
        jScrollPane2.setViewportView(forcast_pane);

        tab_pane.addTab("Forcast", jScrollPane2);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Settings sits at the left; the stretchable gap, preferred 219 pixels, takes up extra
        // width so Move, Refresh and Close stay at the right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tab_pane)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(settings_button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 219, Short.MAX_VALUE)
                        .addComponent(move_button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(refresh_button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(close_button)))
                .addContainerGap())
        );
        // The tab pane prefers 330 pixels and takes all extra height; the button row keeps its
        // preferred height on a shared baseline.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tab_pane, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(close_button)
                    .addComponent(refresh_button)
                    .addComponent(settings_button)
                    .addComponent(move_button))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the frame to its preferred size, which loadSettings then overrides with the
        // saved size.
        pack();
    }

    private void refresh_buttonActionPerformed(java.awt.event.ActionEvent evt) {

        refreshAction();

    }

    private void close_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        closeAction();
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        System.out.println("formComponentResized");
        resizeAction(evt);
    }

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {
        System.out.println("formComponentMoved");
        resizeAction(evt);
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        System.out.println("formComponentShown");
        resizeAction(evt);
    }

    private void settings_buttonActionPerformed(java.awt.event.ActionEvent evt) {
        SettingsAction();
    }

    private void move_buttonMouseDragged(java.awt.event.MouseEvent evt) {
        dragMove();
    }

    private void move_buttonMousePressed(java.awt.event.MouseEvent evt) {
        dragStart();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is applied first if installed, but the Runnable below then sets FlatLightLaf,
            // which replaces it whenever that call succeeds.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(WeatherConditionsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(WeatherConditionsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(WeatherConditionsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(WeatherConditionsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    UIManager.setLookAndFeel(new FlatLightLaf());
                } catch (Exception ex) {
                    // On failure the frame keeps whatever look and feel was set above.
                    System.err.println("Failed to initialize LaF");
                }
                // With a null interface, SettingsAction opens its own settings dialog.
                WeatherConditionsDialog dialog = new WeatherConditionsDialog(null);
                // Exiting the JVM on close applies only to this standalone launch; the constructor
                // sets no close operation, so elsewhere JFrame's default hides the frame.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JButton close_button;
    /**
     * Targets of setHTMLDocument and setForcastDocument; both are created in initComponents before
     * either method runs.
     */
    private javax.swing.JEditorPane current_cond_pane;
    private javax.swing.JEditorPane forcast_pane;
    private javax.swing.JButton move_button;
    private javax.swing.JButton refresh_button;
    private javax.swing.JButton settings_button;
    private javax.swing.JTabbedPane tab_pane;
}
