/*
 * Shows one distributor's name, code and mobile number with two QR codes, and offers a menu action
 * that opens the label printer screen for that distributor. onAttach stores the context,
 * onCreateView inflates the binding, and onActivityCreated gets the view model, binds the printer
 * service, copies the distributor from the arguments into the view model, then fills the texts and
 * builds the QR bitmaps. The same bitmaps and texts are also placed in a separate, never-shown
 * print layout that is drawn into a bitmap. The printer binder arrives later through the service
 * connection, and the service is unbound in onDestroyView.
 */
package com.dalveno.generic.ui.distributor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.DistributorDetailsQrCodePdfPreviewFragmentBinding;
import app.binding.QrPrintLayoutBinding;
import app.distributor.SelectedDistributorViewModel;
import helper.QrCodeGenerator;
import label.LabelPrintData;
import printer.PrinterBinder;
import app.util.StringUtils;
import app.util.TextFormatter;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.labelPrinter.LabelPrinterConnectActivity;
import com.dalveno.padma.R;
import com.google.zxing.WriterException;

import net.posprinter.service.PosprinterService;

public class DistributorDetailsQrCodePdfPreviewFragment extends Fragment {

  /**
   * Created in onCreateView, which runs before onActivityCreated, where it is first used.
   */
  private DistributorDetailsQrCodePdfPreviewFragmentBinding binding;
  private SelectedDistributorViewModel viewModel;
  /**
   * Set in onAttach; every helper reads it, so none may run before the fragment is attached.
   */
  private Context context;

  /**
   * Both bitmaps stay null until generateQrCodes succeeds, and remain null if the distributor has
   * no code.
   */
  private Bitmap visitQrCode;
  private Bitmap websiteQrCode;

  /**
   * Static, so one binder is shared by every instance; it is null until the service connects.
   */
  public static PrinterBinder printerBinder;

  ServiceConnection printerConnection =
      new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          // obtain the binder object
          printerBinder = (PrinterBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
      };

  /**
   * Inflated with a null parent and attachToParent false, so this layout is never shown on screen
   * and exists only to be drawn by captureView.
   */
  private void bindPrintLayout() {

    QrPrintLayoutBinding printBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.qr_print_layout,
            null,
            false);

    printBinding.visitQrImage.setImageBitmap(visitQrCode);
    printBinding.websiteQrImage.setImageBitmap(websiteQrCode);

    printBinding.nameText.setText(
        TextFormatter.formatText(context, viewModel.getSelectedDistributor().getName()));
    printBinding.codeText.setText(
        TextFormatter.format(
            context, R.string.common_id_tv, viewModel.getSelectedDistributor().getCode()));
    printBinding.mobileText.setText(
        TextFormatter.formatText(context, viewModel.getSelectedDistributor().getMobile()));
    printBinding.websiteText.setText(TextFormatter.formatText(context, "company.example"));
    // The view is newly inflated and never laid out, so its measured height is 0 and captureView
    // takes its measure-and-draw path.
    captureView(printBinding.printArea);
  }

  private void generateQrCodes() {
    try {
      // Whole seconds since the epoch, e.g. 12345678 ms becomes "12345", giving a name such as
      // "Name_12345.pdf".
      String epoch = Long.toString(System.currentTimeMillis() / 1000);
      String text = TextFormatter.formatText(context, viewModel.getSelectedDistributor().getName());
      String fileName = text + "_" + epoch + ".pdf";

      DistributorDTO distributor = viewModel.getSelectedDistributor();

      // Without a code the visit QR content cannot be built, so the user gets a message and both
      // bitmaps and the print layout are left as they were.
      if (StringUtils.isEmpty(distributor.getCode())) {
        TextFormatter.showMessage(context, R.string.qr_validation_no_customer_code);
        return;
      }

      // The visit code encodes the distributor's code in a path; both codes pass the same size
      // arguments to the generator.
      visitQrCode =
          QrCodeGenerator.generate("/visitForDistributor/" + distributor.getCode(), 230, 160);
      websiteQrCode =
          QrCodeGenerator.generate(context.getString(R.string.qr_raylife_url), 230, 160);

      binding.visitQrImage.setImageBitmap(visitQrCode);
      binding.websiteQrImage.setImageBitmap(websiteQrCode);

      // Called only after both bitmaps exist, so the print layout receives the new images.
      bindPrintLayout();
    } catch (WriterException ignored) {
    }
  }

  /**
   * With no argument bundle the view model is left unchanged; a bundle without the key gets an
   * empty DistributorDTO so later getters have an object to read.
   */
  private void readArguments() {
    Bundle bundle = getArguments();

    if (bundle != null) {
      DistributorDTO data =
          (DistributorDTO)
              bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");

      if (data == null) {
        data = new DistributorDTO();
      }
      viewModel.setSelectedDistributor(data);
    }
  }

  private void initPlaceholder() {}

  // Renders a not yet measured view into a bitmap; returns null if the view was already measured
  public static Bitmap captureView(View v) {
    Bitmap screenshot = null;
    int height = v.getMeasuredHeight();
    if (height <= 0) {
      // UNSPECIFIED lets the view take whatever size its content asks for, since it has no parent
      // to limit it.
      int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      v.measure(w1, h1);
      screenshot =
          Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(screenshot);
      // Layout must follow measure and precede draw so that child views have positions inside the
      // bitmap.
      v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
      v.draw(c);
    }
    return screenshot;
  }

  /**
   * Printing itself happens in LabelPrinterConnectActivity; only the distributor and the QR flag
   * travel in the PRINT_DATA extra.
   */
  private void printLabel() {
    Intent intent = new Intent(context, LabelPrinterConnectActivity.class);
    LabelPrintData printData = new LabelPrintData();
    printData.setDistributor(viewModel.getSelectedDistributor());
    printData.setPrintQrCode(true);
    intent.putExtra("PRINT_DATA", printData);
    startActivity(intent);
  }

  private void bindDetails() {
    binding.nameText.setText(
        TextFormatter.formatText(context, viewModel.getSelectedDistributor().getName()));
    binding.codeText.setText(
        TextFormatter.format(
            context, R.string.common_id_tv, viewModel.getSelectedDistributor().getCode()));
    binding.mobileText.setText(
        TextFormatter.formatText(context, viewModel.getSelectedDistributor().getMobile()));
    binding.websiteText.setText(TextFormatter.formatText(context, "company.example"));
    generateQrCodes();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to this fragment, so each fragment instance keeps its own selected distributor.
    viewModel = new ViewModelProvider(this).get(SelectedDistributorViewModel.class);
    binding.setViewModel(viewModel);

    Intent intent = new Intent(context, PosprinterService.class);
    // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later in
    // onServiceConnected.
    requireActivity().bindService(intent, printerConnection, Context.BIND_AUTO_CREATE);

    // Must run before bindDetails, which reads the selected distributor from the view model.
    readArguments();
    initPlaceholder();
    bindDetails();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onDestroyView() {
    // Pairs with the bindService call in onActivityCreated.
    requireActivity().unbindService(printerConnection);
    super.onDestroyView();
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    inflater.inflate(R.menu.customer_details_qr_code_pdf_preview_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(
            inflater,
            R.layout.distributor_details_qr_code_pdf_preview_fragment,
            container,
            false);
    // Without this call the fragment's onCreateOptionsMenu is not invoked.
    setHasOptionsMenu(true);
    binding.setFragment(this);
    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // The action_pdf item leads to label printing with the QR flag set.
    if (item.getItemId() == R.id.action_pdf) {
      printLabel();
      return true;
    }
    return false;
  }
}
