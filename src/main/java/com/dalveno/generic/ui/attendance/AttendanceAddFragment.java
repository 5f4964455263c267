/*
 * Builds a note field and a submit button at run time, adds them to the inflated layout, and asks
 * the server for the signed-in user's attendance of today. The field attendanceId is shared state.
 * It is first set from the ATTENDANCE_ID argument, may be replaced by the id that loadToday
 * receives, and is read by submit to choose between add and edit. A successful submit shows a
 * toast and leaves the screen through close, which also works when the fragment is not in a nav
 * host.
 */
package com.dalveno.generic.ui.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.padma.R;

import java.util.Calendar;

import api.AttendanceApi;
import app.base.ApiCallback;
import app.binding.AttendanceAddFragmentBinding;
import app.util.ApiServiceProvider;
import app.util.DateUtils;
import app.util.SessionUtils;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The day's attendance (nav dest_attendance_add): an optional note, submitted for today through
 * AttendanceApi.add; when today's attendance is already kept (or the argument ATTENDANCE_ID names
 * one) it is shown and AttendanceApi.edit changes it.
 */
public class AttendanceAddFragment extends Fragment {
    private AttendanceAddFragmentBinding binding;
    private EditText noteInput;
    /**
     * A value of 0 or less means no attendance is kept yet, so submit adds one; a positive value
     * means submit edits that record.
     */
    private long attendanceId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new AttendanceAddFragmentBinding(null, inflater.inflate(R.layout.attendance_add_fragment, container, false));
        // The cast requires attendance_add_fragment to have a ViewGroup as its root, because the
        // field and button are appended to it.
        ViewGroup root = (ViewGroup) binding.getRoot();
        noteInput = new EditText(requireContext());
        noteInput.setHint(R.string.attendance_note_hint);
        root.addView(noteInput);
        Button submit = new Button(requireContext());
        submit.setText(R.string.attendance_submit);
        submit.setOnClickListener(v -> submit());
        root.addView(submit);
        // With no arguments, or no ATTENDANCE_ID among them, the id is 0 and the screen starts in
        // add mode.
        attendanceId = getArguments() == null ? 0 : getArguments().getLong("ATTENDANCE_ID", 0);
        // The lookup is asynchronous, so a submit made before its answer arrives still uses the id
        // taken from the arguments.
        loadToday();
        return root;
    }

    /** Today's kept attendance of the signed-in user, if any, becomes the one edited. */
    private void loadToday() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setDate(DateUtils.formatDate(Calendar.getInstance()));
        criteria.setUserId(SessionUtils.getUserId(requireContext()));
        ApiServiceProvider.getClient(requireContext()).create(AttendanceApi.class).list(criteria)
                .enqueue(new ApiCallback<AttendanceListResponse>(requireContext()) {
                    @Override
                    public void onSuccess(Response<AttendanceListResponse> response) {
                        AttendanceListResponse body = response.body();
                        // The isAdded check skips the update when the fragment has left the screen
                        // before the answer came; an empty list leaves both the id and the note as
                        // they were.
                        if (!isAdded() || body == null || body.getData() == null || body.getData().getContent() == null
                                || body.getData().getContent().isEmpty()) return;
                        // Only the first returned entry is used.
                        UserAttendanceDTO today = body.getData().getContent().get(0);
                        // A record found for today replaces any id passed in the arguments, so
                        // submit then edits today's record.
                        if (today.getId() != null) attendanceId = today.getId();
                        if (today.getNote() != null) noteInput.setText(today.getNote());
                    }

                    // A failed lookup is dropped without a message, and the form keeps whatever
                    // mode it already had.
                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    private void submit() {
        UserAttendanceDTO attendance = new UserAttendanceDTO();
        long id = attendanceId;
        if (id > 0) attendance.setId(id);
        // The date is always today's, even when an id from the arguments is being edited.
        attendance.setDate(DateUtils.formatDate(Calendar.getInstance()));
        // The note is trimmed; an empty field is sent as an empty string.
        attendance.setNote(noteInput.getText().toString().trim());
        // The user is sent as a DTO carrying only the session user's id.
        UserDTO user = new UserDTO();
        user.setId(SessionUtils.getUserId(requireContext()));
        attendance.setUser(user);
        AttendanceApi api = ApiServiceProvider.getClient(requireContext()).create(AttendanceApi.class);
        Call<BaseAddResponse> call = id > 0 ? api.edit(attendance) : api.add(attendance);
        call.enqueue(new ApiCallback<BaseAddResponse>(requireContext()) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                if (!isAdded()) return;
                // A reply with no body or no data counts as a failure: it is passed to onFailure
                // with the attendance_not_submitted text, so the user sees the same error dialog.
                if (response.body() == null || response.body().getData() == null) {
                    onFailure(new IllegalStateException(getString(R.string.attendance_not_submitted)));
                    return;
                }
                Toast.makeText(requireContext(), R.string.attendance_submitted, Toast.LENGTH_SHORT).show();
                close();
            }

            @Override
            public void onFailure(Throwable t) {
                // The dialog shows the throwable's message.
                if (isAdded()) TextFormatter.showDialog(requireContext(), R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Tries navigateUp first. findNavController throws IllegalStateException when the fragment is
     * not in a nav host, and then the parent fragment manager's back stack is popped instead.
     */
    private void close() {
        try {
            NavHostFragment.findNavController(this).navigateUp();
        } catch (IllegalStateException notInNavHost) {
            getParentFragmentManager().popBackStack();
        }
    }
}
