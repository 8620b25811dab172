/*
 * Turns Android CellInfo readings into one flat database row, keeping at most one cell per radio
 * technology (LTE, WCDMA, GSM, CDMA). The constructor records the instruction's time and name and
 * reads its CellInfo through readCellInfo. readCellInfo can be called again to fold in more cells,
 * and each technology's has* flag stops later cells of that kind from overwriting the first.
 * fillContentValues then walks SaveableField in declaration order and writes one column per
 * constant through CommonDbUtils.putValue. A technology that was never read leaves its columns
 * null. A registered LTE cell takes precedence in CN_TYPE.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.network.NetworkTypeUtils;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * A {@link Saveable} holding the details of scanned mobile cells, at most one
 * per technology.
 */
public class SingleCellScanMeasurementResult implements Saveable {

  /**
   * Copied from the instruction's getTime in the constructor and written as the TIME column.
   */
  public final long    timeMillis;
  public final String  measurementName;
  /**
   * Not final because readCellInfo ORs in each cell's registration state; written as CN_REGISTERED
   * whatever technology flags are set.
   */
  public boolean       registered;
  /**
   * Assigned in the constructor after readCellInfo has run, which is harmless because readCellInfo
   * never reads it.
   */
  public final String  networkId;

  /**
   * Each flag is set once, when the first cell of that technology is read, and gates that
   * technology's columns in fillContentValues. Later cells of the same technology are ignored.
   */
  public boolean hasLte = false;
  public boolean hasWcdma = false;
  public boolean hasGsm = false;
  public boolean hasCdma = false;

  // LTE
  public int lteCi;
  public int ltePci;
  public int lteTac;
  public int lteMcc;
  public int lteMnc;
  /**
   * Boxed so it stays null unless an LTE cell was read on API 24 or above. fillContentValues writes
   * it without checking hasLte and relies on that null.
   */
  public Integer lteEarfcn;
  public int lteAsu;
  public int lteDbm;
  public int lteLevel;
  /**
   * Read from CellSignalStrengthLte, not from the cell identity.
   */
  public int lteTimingAdvance;

  // WCDMA
  public int wcdmaCid;
  public int wcdmaLac;
  public int wcdmaMcc;
  public int wcdmaMnc;
  public int wcdmaPsc;
  /**
   * Boxed like lteEarfcn: null unless a WCDMA cell was read on API 24 or above, and written
   * without a hasWcdma check.
   */
  public Integer wcdmaUarfcn;
  public int wcdmaAsu;
  public int wcdmaDbm;
  public int wcdmaLevel;

  // GSM
  public int gsmCid;
  public int gsmLac;
  public int gsmMcc;
  public int gsmMnc;
  /**
   * gsmArfcn and gsmBsic are set together under the same API 24 check, so both are null or both
   * are filled, and they are written without a hasGsm check.
   */
  public Integer gsmArfcn;
  public Integer gsmBsic;
  public int gsmAsu;
  public int gsmDbm;
  public int gsmLevel;

  // CDMA
  public int cdmaSysId;                                                 // CELL_IDENTITY
  public int cdmaNetId;                                                 // CELL_IDENTITY
  public int cdmaBsid;                                                  // CELL_IDENTITY
  /**
   * Stored exactly as CellIdentityCdma returns them, with no unit conversion before they are
   * written.
   */
  public double cdmaLat,                                                // CELL_IDENTITY
                cdmaLng;                                                // CELL_IDENTITY
  public int cdmaDbm,                                                   // CELL_SIGNAL_STRENGTH
             cdmaAsu,                                                   // CELL_SIGNAL_STRENGTH
             cdmaLevel;                                                 // CELL_SIGNAL_STRENGTH

  // EVDO
  public int evdoDbm,                                                   // CELL_SIGNAL_STRENGTH
             cdmaEcio,                                                  // CELL_SIGNAL_STRENGTH
             evdoEcio,                                                  // CELL_SIGNAL_STRENGTH
             evdoLevel,                                                 // CELL_SIGNAL_STRENGTH
             evdoSnr;                                                   // CELL_SIGNAL_STRENGTH

  /**
   * Keeps only the CellInfo given to the constructor; later readCellInfo calls do not replace it.
   */
  public CellInfo cellInfo;

  /**
   * Both the instruction and cellInfo are dereferenced immediately, so neither may be null.
   */
  public SingleCellScanMeasurementResult(final MeasurementInstruction measurementInstruction, final CellInfo cellInfo, final String networkId) {
    this.cellInfo = cellInfo;
    this.timeMillis = measurementInstruction.getTime();
    this.measurementName = measurementInstruction.getName();
    this.readCellInfo(this.cellInfo);
    this.networkId = networkId;
  }

  @Override
  public ScheduleManagerEvents getScheduleManagerEvent() {
    return ScheduleManagerEvents.EMPTY;
  }

  @Override
  public ContentValues fillContentValues(final ContentValues contentValues) {
    contentValues.put("name", measurementName);
    final SaveableField fields[] = SaveableField.values();
    Object value;

    for (final SaveableField saveableField : fields) {
      // Reset on every pass so that a case with no matching data, or a skipped technology, writes
      // null rather than the previous column's value.
      value = null;

      switch (saveableField) {
        case TIME:
          value = timeMillis;
          break;
        case CN_TYPE:
          // When several technologies are held, LTE wins over WCDMA, then GSM, then CDMA.
          NetworkTypeUtils.CellInfoType type = NetworkTypeUtils.CellInfoType.UNKNOWN;
          if (hasLte) {
            type = NetworkTypeUtils.CellInfoType.LTE;
          } else if (hasWcdma) {
            type = NetworkTypeUtils.CellInfoType.WCDMA;
          } else if (hasGsm) {
            type = NetworkTypeUtils.CellInfoType.GSM;
          } else if (hasCdma) {
            type = NetworkTypeUtils.CellInfoType.CDMA;
          }
          value = type;
          break;
        case CN_REGISTERED:
          value = registered;
          break;
        case CN_CID:
          // Not stored in a cell scan
          break;
        case CN_LAC:
          // Not stored in a cell scan
          break;
        case CN_PSC:
          // Not stored in a cell scan
          break;
        case CN_RSSI:
          // Not stored in a cell scan
          break;
        case CN_NETWORK_TYPE_INT:
          // Not stored in a cell scan
          break;
        case CN_NETWORK_ID:
          // The operator's MCC+MNC text given to the constructor, so leading zeros of the MNC are
          // kept (the int MCC/MNC fields would drop them).
          value = networkId;
          break;
        case CN_CDMA_LAT:
          if (hasCdma) {
            value = cdmaLat;
          }
          break;
        case CN_CDMA_LNG:
          if (hasCdma) {
            value = cdmaLng;
          }
          break;
        case CN_CDMA_NET_ID:
          if (hasCdma) {
            value = cdmaNetId;
          }
          break;
        case CN_CDMA_SYS_ID:
          if (hasCdma) {
            value = cdmaSysId;
          }
          break;
        case CN_CDMA_BSID:
          if (hasCdma) {
            value = cdmaBsid;
          }
          break;
        case CN_CDMA_ASU:
          if (hasCdma) {
            value = cdmaAsu;
          }
          break;
        case CN_CDMA_DBM:
          if (hasCdma) {
            value = cdmaDbm;
          }
          break;
        case CN_CDMA_ECIO:
          if (hasCdma) {
            value = cdmaEcio;
          }
          break;
        case CN_CDMA_LEVEL:
          if (hasCdma) {
            value = cdmaLevel;
          }
          break;
        case CN_EVDO_DBM:
          if (hasCdma) {
            value = evdoDbm;
          }
          break;
        case CN_EVDO_ECIO:
          if (hasCdma) {
            value = evdoEcio;
          }
          break;
        case CN_EVDO_LEVEL:
          if (hasCdma) {
            value = evdoLevel;
          }
          break;
        case CN_EVDO_SNR:
          if (hasCdma) {
            value = evdoSnr;
          }
          break;
        case CN_GSM_CID:
          if (hasGsm) {
            value = gsmCid;
          }
          break;
        case CN_GSM_LAC:
          if (hasGsm) {
            value = gsmLac;
          }
          break;
        case CN_GSM_PSC:
          // Not stored in a cell scan
          break;
        case CN_GSM_MCC:
          if (hasGsm) {
            value = gsmMcc;
          }
          break;
        case CN_GSM_MNC:
          if (hasGsm) {
            value = gsmMnc;
          }
          break;
        case CN_GSM_ARFCN:
          // Written without a hasGsm check; relies on gsmArfcn staying null unless a GSM cell was
          // read on API 24 or above.
          value = gsmArfcn;
          break;
        case CN_GSM_BSIC:
          value = gsmBsic;
          break;
        case CN_GSM_ASU:
          if (hasGsm) {
            value = gsmAsu;
          }
          break;
        case CN_GSM_DBM:
          if (hasGsm) {
            value = gsmDbm;
          }
          break;
        case CN_GSM_LEVEL:
          if (hasGsm) {
            value = gsmLevel;
          }
          break;
        case CN_LTE_CI:
          if (hasLte) {
            value = lteCi;
          }
          break;
        case CN_LTE_MCC:
          if (hasLte) {
            value = lteMcc;
          }
          break;
        case CN_LTE_MNC:
          if (hasLte) {
            value = lteMnc;
          }
          break;
        case CN_LTE_PCI:
          if (hasLte) {
            value = ltePci;
          }
          break;
        case CN_LTE_TAC:
          if (hasLte) {
            value = lteTac;
          }
          break;
        case CN_LTE_EARFCN:
          value = lteEarfcn;
          break;
        case CN_LTE_ASU:
          if (hasLte) {
            value = lteAsu;
          }
          break;
        case CN_LTE_DBM:
          if (hasLte) {
            value = lteDbm;
          }
          break;
        case CN_LTE_LEVEL:
          if (hasLte) {
            value = lteLevel;
          }
          break;
        case CN_LTE_TIMING_ADVANCE:
          if (hasLte) {
            value = lteTimingAdvance;
          }
          break;
        case CN_WCDMA_CID:
          if (hasWcdma) {
            value = wcdmaCid;
          }
          break;
        case CN_WCDMA_LAC:
          if (hasWcdma) {
            value = wcdmaLac;
          }
          break;
        case CN_WCDMA_MCC:
          if (hasWcdma) {
            value = wcdmaMcc;
          }
          break;
        case CN_WCDMA_MNC:
          if (hasWcdma) {
            value = wcdmaMnc;
          }
          break;
        case CN_WCDMA_PSC:
          if (hasWcdma) {
            value = wcdmaPsc;
          }
          break;
        case CN_WCDMA_UARFCN:
          // Relies on wcdmaUarfcn staying null when no WCDMA cell was read on API 24 or above.
          value = wcdmaUarfcn;
          break;
        case CN_WCDMA_ASU:
          if (hasWcdma) {
            value = wcdmaAsu;
          }
          break;
        case CN_WCDMA_DBM:
          if (hasWcdma) {
            value = wcdmaDbm;
          }
          break;
        case CN_WCDMA_LEVEL:
          if (hasWcdma) {
            value = wcdmaLevel;
          }
          break;
      }

      // Called for every constant, null values included, keyed by the constant's own name.
      CommonDbUtils.putValue(contentValues, saveableField.getName(), value);
    }

    return contentValues;
  }

  /**
   * Reads cell info data that we've decided to include in this scan from the provided {@link CellInfo} object.
   * Only the first cell of each technology is kept.
   */
  public void readCellInfo(CellInfo cellInfo) {
    // Stays true once any cell read is registered, so a later unregistered cell does not clear it.
    final boolean cellRegistered = cellInfo.isRegistered();
    // Example: reading a registered cell and then an unregistered one leaves registered true; the
    // reverse order also ends true.
    this.registered = this.registered || cellRegistered;

    // Only LTE requires the cell to be registered; the CDMA, GSM and WCDMA branches accept
    // unregistered cells too. An unregistered LTE cell matches none of the branches and is
    // ignored, so a later registered LTE cell can still fill the LTE fields.
    if (cellInfo instanceof CellInfoLte && cellRegistered && !this.hasLte) {
      final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
      this.hasLte = true;

      final CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
      this.lteCi = cellIdentityLte.getCi();
      this.ltePci = cellIdentityLte.getPci();
      this.lteTac = cellIdentityLte.getTac();
      this.lteMcc = cellIdentityLte.getMcc();
      this.lteMnc = cellIdentityLte.getMnc();
      DeviceApi.getInstance();
      // getEarfcn exists only from API 24, so older devices skip the call and lteEarfcn stays
      // null.
      if (Build.VERSION.SDK_INT >= 24) {
        this.lteEarfcn = cellIdentityLte.getEarfcn();
      }

      final CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
      this.lteAsu = cellSignalStrengthLte.getAsuLevel();
      this.lteDbm = cellSignalStrengthLte.getDbm();
      this.lteLevel = cellSignalStrengthLte.getLevel();
      this.lteTimingAdvance = cellSignalStrengthLte.getTimingAdvance();
    } else if (cellInfo instanceof CellInfoCdma && !this.hasCdma) {
      final CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
      this.hasCdma = true;

      final CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
      this.cdmaBsid = cellIdentityCdma.getBasestationId();
      this.cdmaSysId = cellIdentityCdma.getSystemId();
      this.cdmaNetId = cellIdentityCdma.getNetworkId();
      this.cdmaLat = cellIdentityCdma.getLatitude();
      this.cdmaLng = cellIdentityCdma.getLongitude();

      final CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
      this.cdmaAsu = cellSignalStrengthCdma.getAsuLevel();
      // Uses the CDMA-specific dBm and level getters rather than getDbm or getLevel.
      this.cdmaDbm = cellSignalStrengthCdma.getCdmaDbm();
      this.cdmaEcio = cellSignalStrengthCdma.getCdmaEcio();
      this.cdmaLevel = cellSignalStrengthCdma.getCdmaLevel();
      // EVDO values come from the same CellSignalStrengthCdma object as the CDMA values, so they
      // are filled only when a CDMA cell is read.
      this.evdoDbm = cellSignalStrengthCdma.getEvdoDbm();
      this.evdoEcio = cellSignalStrengthCdma.getEvdoEcio();
      this.evdoLevel = cellSignalStrengthCdma.getEvdoLevel();
      this.evdoSnr = cellSignalStrengthCdma.getEvdoSnr();
    } else if (cellInfo instanceof CellInfoGsm && !this.hasGsm) {
      final CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
      this.hasGsm = true;

      final CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
      this.gsmCid = cellIdentityGsm.getCid();
      this.gsmLac = cellIdentityGsm.getLac();
      this.gsmMcc = cellIdentityGsm.getMcc();
      this.gsmMnc = cellIdentityGsm.getMnc();
      DeviceApi.getInstance();
      // getArfcn and getBsic both need API 24, hence the shared guard.
      if (Build.VERSION.SDK_INT >= 24) {
        this.gsmArfcn = cellIdentityGsm.getArfcn();
        this.gsmBsic = cellIdentityGsm.getBsic();
      }

      final CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
      this.gsmAsu = cellSignalStrengthGsm.getAsuLevel();
      this.gsmDbm = cellSignalStrengthGsm.getDbm();
      this.gsmLevel = cellSignalStrengthGsm.getLevel();
    } else if (cellInfo instanceof CellInfoWcdma && !this.hasWcdma) {
      final CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
      this.hasWcdma = true;

      final CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
      this.wcdmaCid = cellIdentityWcdma.getCid();
      this.wcdmaLac = cellIdentityWcdma.getLac();
      this.wcdmaMcc = cellIdentityWcdma.getMcc();
      this.wcdmaMnc = cellIdentityWcdma.getMnc();
      this.wcdmaPsc = cellIdentityWcdma.getPsc();
      DeviceApi.getInstance();
      if (Build.VERSION.SDK_INT >= 24) {
        this.wcdmaUarfcn = cellIdentityWcdma.getUarfcn();
      }

      final CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
      this.wcdmaAsu = cellSignalStrengthWcdma.getAsuLevel();
      this.wcdmaDbm = cellSignalStrengthWcdma.getDbm();
      this.wcdmaLevel = cellSignalStrengthWcdma.getLevel();
    }
  }

  /**
   * Declaration order sets the order in which columns are written. The version is reported through
   * getVersionAdded; the four channel-number columns carry 3016000 and the rest 3000000. A new
   * constant needs a case in fillContentValues or it is always written as null.
   */
  public enum SaveableField implements DbField {

    /*@formatter:off*/
    TIME(                       3000000, Long.class),
    CN_TYPE(                    3000000, String.class),
    CN_REGISTERED(              3000000, Boolean.class),
    /**
     * CN_CID through CN_NETWORK_TYPE_INT, together with CN_GSM_PSC, always receive null from this
     * class.
     */
    CN_CID(                     3000000, Integer.class),
    CN_LAC(                     3000000, Integer.class),
    CN_PSC(                     3000000, Integer.class),
    CN_RSSI(                    3000000, Integer.class),
    CN_NETWORK_TYPE_INT(        3000000, Integer.class),
    CN_NETWORK_ID(              3000000, String.class),
    CN_CDMA_LAT(                3000000, Double.class),
    CN_CDMA_LNG(                3000000, Double.class),
    CN_CDMA_NET_ID(             3000000, Long.class),
    CN_CDMA_SYS_ID(             3000000, Long.class),
    CN_CDMA_BSID(               3000000, Long.class),
    CN_CDMA_ASU(                3000000, Integer.class),
    CN_CDMA_DBM(                3000000, Integer.class),
    CN_CDMA_ECIO(               3000000, Integer.class),
    CN_CDMA_LEVEL(              3000000, Integer.class),
    CN_EVDO_DBM(                3000000, Integer.class),
    CN_EVDO_ECIO(               3000000, Integer.class),
    CN_EVDO_LEVEL(              3000000, Integer.class),
    CN_EVDO_SNR(                3000000, Integer.class),
    CN_GSM_CID(                 3000000, Integer.class),
    CN_GSM_LAC(                 3000000, Integer.class),
    CN_GSM_PSC(                 3000000, Integer.class),
    CN_GSM_MCC(                 3000000, Integer.class),
    CN_GSM_MNC(                 3000000, Integer.class),
    CN_GSM_ARFCN(               3016000, Integer.class),
    CN_GSM_BSIC(                3016000, Integer.class),
    CN_GSM_ASU(                 3000000, Integer.class),
    CN_GSM_DBM(                 3000000, Integer.class),
    CN_GSM_LEVEL(               3000000, Integer.class),
    CN_LTE_CI(                  3000000, Integer.class),
    CN_LTE_MCC(                 3000000, Integer.class),
    CN_LTE_MNC(                 3000000, Integer.class),
    CN_LTE_PCI(                 3000000, Integer.class),
    CN_LTE_TAC(                 3000000, Integer.class),
    CN_LTE_EARFCN(              3016000, Integer.class),
    CN_LTE_ASU(                 3000000, Integer.class),
    CN_LTE_DBM(                 3000000, Integer.class),
    CN_LTE_LEVEL(               3000000, Integer.class),
    CN_LTE_TIMING_ADVANCE(      3000000, Integer.class),
    CN_WCDMA_CID(               3000000, Integer.class),
    CN_WCDMA_LAC(               3000000, Integer.class),
    CN_WCDMA_MCC(               3000000, Integer.class),
    CN_WCDMA_MNC(               3000000, Integer.class),
    CN_WCDMA_PSC(               3000000, Integer.class),
    CN_WCDMA_UARFCN(            3016000, Integer.class),
    CN_WCDMA_ASU(               3000000, Integer.class),
    CN_WCDMA_DBM(               3000000, Integer.class),
    CN_WCDMA_LEVEL(             3000000, Integer.class);
    /*@formatter:on*/

    public final Class  type;
    public final int    version;

    /**
     * The arguments run version first and then type, the reverse of the field assignment order, so
     * a new constant must list its version first.
     */
    SaveableField(final int version, final Class type) {
      this.type = type;
      this.version = version;
    }

    @Override
    public String getName() {
      // The column key is the constant's identifier, so renaming a constant renames its column.
      return name();
    }

    @Override
    public Class getType() {
      return type;
    }

    @Override
    public int getVersionAdded() {
      return version;
    }
  }
}
