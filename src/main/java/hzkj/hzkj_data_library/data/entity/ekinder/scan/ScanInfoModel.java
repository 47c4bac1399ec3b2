package hzkj.hzkj_data_library.data.entity.ekinder.scan;

import java.io.Serializable;

/**
 * A scanned QR code {code, params: {room, disi_area_id, area_name}}: 'elk' logs in to the web
 * admin (room), 'disinfection' opens a disinfection area.
 */
public class ScanInfoModel implements Serializable {
    public String code;
    public ParamsModel params;

    public static class ParamsModel implements Serializable {
        public String room;
        public String disi_area_id;
        public String area_name;
    }
}
