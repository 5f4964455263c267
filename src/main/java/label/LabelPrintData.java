package label;

import com.dalveno.generic.dto.DistributorDTO;

import java.io.Serializable;

/** What a label carries to the label printer screen (PRINT_DATA): the distributor, and whether its QR code is printed. */
public class LabelPrintData implements Serializable {
    private DistributorDTO distributor;
    private boolean printQrCode;

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public boolean isPrintQrCode() {
        return printQrCode;
    }

    public void setPrintQrCode(boolean printQrCode) {
        this.printQrCode = printQrCode;
    }
}
